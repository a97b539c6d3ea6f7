/*
 * Static wrappers over android.util.Log that print nothing unless mLogout is set to true; it is
 * false by default.
 */
package com.tordalia.oxygen.utils;

import android.util.Log;

public class Logs {
	public static boolean mLogout = false;

	public static void d(String tag, String msg) {
		if (mLogout) {
			Log.d(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (mLogout) {
			Log.w(tag, msg);
		}
	}
}
