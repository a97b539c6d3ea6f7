/*
 * Small device and input helpers: phone identifiers that come back as empty strings instead of
 * null, string and mobile-number checks, removal of empty photo files, and opening the package
 * installer for an APK file.
 */
package com.tordalia.xinzuhui.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.File;

public class Utils {

	/**
	 * "" when the device refuses to tell it.
	 */
	public static String getIMEI(Context context) {
		try {
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			// getDeviceId may return null, and it throws SecurityException without the phone-state
			// permission; both cases become "".
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getIMSI(Context context) {
		try {
			String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getLocalMacAddress(Context context) {
		WifiInfo info = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		// An absent connection info or an absent address both give "".
		return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
	}

	public static boolean isStringEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isMobileNO(String mobiles) {
		// Accepts 11 digits that start with 1 and have 3 to 9 as the second digit. mobiles must
		// not be null.
		return mobiles.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * A camera that gave up may leave an empty file behind; it is removed.
	 */
	public static void dealWithPicture(String path) {
		File file = new File(path);
		// length is also 0 for a file that does not exist, and delete then does nothing.
		if (file.length() == 0) {
			file.delete();
		}
	}

	public static void update(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		// NEW_TASK lets a non-activity context start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
