/*
 * Application start-up that calls x.Ext.init first. Only when Utils.isProduction is true does it
 * register crash reporting and switch debug logging off. It then initialises the Baidu map SDK and
 * ignores any exception from it.
 */
package com.dalvirex.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.dalvirex.utils.SharedDataUtil;
import com.dalvirex.utils.Utils;
import com.pgyersdk.crash.PgyCrashManager;

import org.xutils.x;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        if (Utils.isProduction) {
            PgyCrashManager.register(this);
            x.Ext.setDebug(false); // 是否输出debug日志
        } else {
            x.Ext.setDebug(true); // 是否输出debug日志
        }

        try {
            SDKInitializer.initialize(getApplicationContext());
        }catch (Exception e){

        }
    }

	/**
	 * Clears stored data through SharedDataUtil.clearSet, then asks ActivityManager to restart
	 * this package. Exceptions from either step are swallowed.
	 */
	public void exitApp(Context context, boolean is) {
		try {
			SharedDataUtil.clearSet(this);
			ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
			am.restartPackage(context.getPackageName());
		}catch (Exception e){
		}
	}


}
