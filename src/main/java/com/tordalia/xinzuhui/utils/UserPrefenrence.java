package com.tordalia.xinzuhui.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's stored values as public fields, following every later write. SharedPreferences holds
 * its listeners weakly: this object is the listener, so whoever keeps it (MyApplication) keeps it
 * listening.
 */
public class UserPrefenrence implements SharedPreferences.OnSharedPreferenceChangeListener {
	public String userId;
	public String userName;
	public String isExam;
	public String vecIconDomain;
	public String vecIconPath;

	public UserPrefenrence(SharedPreferences prefs) {
		onSharedPreferenceChanged(prefs, null);
		prefs.registerOnSharedPreferenceChangeListener(this);
	}

	public static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		userId = prefs.getString(PrefenrenceKeys.USERID, "");
		userName = prefs.getString(PrefenrenceKeys.USERNAME, "");
		isExam = prefs.getString(PrefenrenceKeys.ISEXAM, "");
		vecIconDomain = prefs.getString(PrefenrenceKeys.VECICONDOMAIN, "");
		vecIconPath = prefs.getString(PrefenrenceKeys.VECICONPATH, "");
	}
}
