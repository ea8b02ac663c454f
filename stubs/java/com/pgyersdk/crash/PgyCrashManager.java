// Stand-in for the pgyer crash service: registration and caught-exception reports go to the log.
package com.pgyersdk.crash;

import android.content.Context;
import android.util.Log;

public class PgyCrashManager {
    private static final String TAG = "PgyCrashManager";

    public static void register(Context context) {
        Log.i(TAG, "crash reports of " + context.getPackageName() + " go to the log");
    }

    public static void reportCaughtException(Context context, Exception e) {
        Log.e(TAG, "caught exception in " + context.getPackageName(), e);
    }
}
