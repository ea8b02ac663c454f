// Stand-in for the Baidu map SDK's initializer: there is no native engine to load, so it only logs.
package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

public class SDKInitializer {
    public static void initialize(Context context) {
        Log.i("SDKInitializer", "map stand-in ready for " + context.getPackageName());
    }
}
