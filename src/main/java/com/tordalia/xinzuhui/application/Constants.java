/*
 * Holds app-wide settings: a static block fills CONFIG with one ten-slot endpoint array per
 * environment key (DEV, BETA, RELEASE). It also builds a shared image display option, and
 * getConfig reads the arrays by environment and slot.
 */
package com.tordalia.xinzuhui.application;

import android.annotation.SuppressLint;

import com.tordalia.oxygen.utils.Logs;
import com.tordalia.xinzuhui.R;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class Constants {
	public static final String version = "1.0";
	public static final String MAPTYPE = "google";
	/**
	 * Only slot 0 of each array is set below, so every other slot reads as null.
	 */
	public static Map<Integer, String[]> CONFIG = new HashMap<Integer, String[]>();
	public static final String APPNAME="XinZuWang";
	
	public final static Integer DEV = 0;
	public final static Integer BETA = 1;
	public final static Integer RELEASE = 2;

	public static DisplayImageOptions optionIcon;
	
	static {
		Logs.mLogout = true;
		//RELEASE
		String[] netRelease = new String[10];
		netRelease[0] = "http://api.example:18080/saasapi";
		CONFIG.put(RELEASE, netRelease);

		//BETA
		String[] netStaging = new String[10];
		netStaging[0] = "http://203.0.113.50:18080/saasapi";
		CONFIG.put(BETA, netStaging);
		
		//DEV
		String[] netDev = new String[10];
		netDev[0] = "http://192.168.1.90:9080/saasapi";
		CONFIG.put(DEV, netDev);
		
		optionIcon = new DisplayImageOptions.Builder().showStubImage(R.drawable.button_upload).showImageForEmptyUri(R.drawable.button_upload).cacheInMemory().cacheOnDisc().displayer(new CircleBitmapDisplayer()).build();
	}
	/**
	 * An env with no entry makes the map return null and throws NullPointerException, and a
	 * configNum outside 0 to 9 throws ArrayIndexOutOfBoundsException; getConfig(2, 0) returns the
	 * RELEASE base URL.
	 */
	public static String getConfig(int env, int configNum) {
		return CONFIG.get(env)[configNum];
	}

	@SuppressLint("SimpleDateFormat")
	public static String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is literal, then date digits and time to the second, so two calls within
		// one second return the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
}
