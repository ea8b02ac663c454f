/*
 * Logging gated by Utils.isProduction: v logs under tag "demo" only outside production; e reports
 * to PgyCrashManager outside production and prints the stack trace otherwise.
 */
package com.dalvirex.utils;

import android.content.Context;
import android.util.Log;

import com.pgyersdk.crash.PgyCrashManager;

public class LLog {

    public static void v(String msg) {
        if (!Utils.isProduction) {
            Log.v("demo", msg);
        }
    }


    public static void e(Context context,Exception e){
        if (!Utils.isProduction){
            PgyCrashManager.reportCaughtException(context, e);
        }else {
            e.printStackTrace();
        }
    }
}
