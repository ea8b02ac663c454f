package com.dalvirex.utils;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Utils {

	/** The foreground activity, set by BaseActivity. */
	public static Context context;
	public static boolean isProduction = false;
	/** API root; the system property "baseUrl" overrides the local default. */
	public static String BaseUrl = System.getProperty("baseUrl", "http://127.0.0.1:8089/");
	/** Last location fix, stored by Fragment3's location listener; "" until the first fix. */
	public static String lat = "", lon = "";

	public static String getDeviceId(Context context) {
		return SharedDataUtil.getSharedStringData(context, "device_id");
	}

	public static boolean isStrCanUse(String str) {
		// Also rejects the literal text "null".
		return str != null && !"".equals(str) && !"null".equals(str);
	}

	public static boolean isListCanUse(List list) {
		// Null and empty both count as unusable.
		return list != null && list.size() > 0;
	}

	public static String dateToString(Date date, String format) {
		// A new formatter each call, since SimpleDateFormat is not thread-safe; it uses the
		// default locale.
		return new SimpleDateFormat(format).format(date);
	}

	public static Date stringToDate(String str, String format) throws ParseException {
		return new SimpleDateFormat(format).parse(str);
	}

	public static double get2Dec(double value) {
		// HALF_UP on the decimal form: 2.345 gives 2.35, and 1.005 gives 1.01 because valueOf
		// keeps "1.005".
		return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	public static String getLat(Context context) {
		return lat;
	}

	public static String getLon(Context context) {
		return lon;
	}
}
