/*
 * Static access to the private preferences file mypaotuiworker: read one string, write one, or
 * wipe every key.
 */
package com.dalvirex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one key-value store; a missing key reads as "".
 */
public class SharedDataUtil {

	private static SharedPreferences store(Context context) {
		return context.getSharedPreferences("mypaotuiworker", Context.MODE_PRIVATE);
	}

	public static String getSharedStringData(Context context, String key) {
		return store(context).getString(key, "");
	}

	public static void setSharedStringData(Context context, String key, String value) {
		// commit returns only once the value is written, so a read made right after this call sees
		// it.
		store(context).edit().putString(key, value).commit();
	}

	public static void clearSet(Context context) {
		store(context).edit().clear().commit();
	}
}
