package com.dalvirex.utils;

/**
 * Second name of the same store: its static methods are SharedDataUtil's.
 */
public class SharePreferenceUtil extends SharedDataUtil {
}
