/*
 * Keeps process-wide state. onCreate records the context and device identifiers and sets up the
 * image loader and preferences, while the static URLs are fixed from Constants when the class
 * loads. A lazy preferences getter and a one-shot map for handing objects between screens are also
 * shared here. start/stopMsgService schedule and cancel a repeating alarm that launches
 * MessageService.
 */
package com.tordalia.xinzuhui.application;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.tordalia.xinzuhui.service.MessageService;
import com.tordalia.xinzuhui.utils.UserPrefenrence;
import com.tordalia.xinzuhui.utils.Utils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.HashMap;
import java.util.Map;

public class MyApplication extends Application {
	
	/** user preferences */
	private static UserPrefenrence mPref;
	public static Context APP_CONTEXT;
	/**
	 * Selects the Constants environment for base_url; every URL below is computed once from it at
	 * class load.
	 */
	public static final int CONFIG = Constants.RELEASE;
	public static String base_url = Constants.getConfig(CONFIG, 0);
	public static final String MSG_RECIVIER = "com.xinzuwang.msg.receiver";
	/**
	 * BaseActivity and BaseFragment post here by default.
	 */
	public static String APP_URL = base_url + "/saasapi";
	public static String help_service_url = base_url + "/serviceitem.html";
	public static String imei;
	public static String mac;
	public static String imsi;
	public static final String deviceName = android.os.Build.MODEL;
	public static final String sdk = android.os.Build.VERSION.SDK;
	public static int notificationNum=0;
	PendingIntent mAlarmSender;
	private static Map<String, Object> transfer = new HashMap<String, Object>(); 

	@Override
	public void onCreate() {
		super.onCreate();
		APP_CONTEXT = this.getApplicationContext();
		imei = Utils.getIMEI(getApplicationContext());
		mac = Utils.getLocalMacAddress(getApplicationContext());
		imsi = Utils.getIMSI(getApplicationContext());
		// Runs below normal thread priority, caps memory cache at 2 MB, keeps one size per image
		// in memory, names disk files by MD5 and takes the newest queued task first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 2).memoryCacheSize(2 * 1024 * 1024)
		// 2 Mb
				.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
		
		mPref = new UserPrefenrence(UserPrefenrence.getSharedPreferences(this));
	}
	

	
    public void startMsgService() {
    	// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so calling this again
    	// replaces the alarm rather than adding another.
    	mAlarmSender = PendingIntent.getService(this, 0, new Intent(this, MessageService.class), PendingIntent.FLAG_UPDATE_CURRENT);
    	AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
    	long firstTime = SystemClock.elapsedRealtime();
    	// Fires at once, then every 30 s of elapsed time, waking the device.
    	am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, 30*1000L, mAlarmSender);
    }
    
    public void stopMsgService() {
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);  
        // mAlarmSender is only set by startMsgService on this instance.
        am.cancel(mAlarmSender);
    }

    public static UserPrefenrence getPref() {
		if (mPref==null) {
			// Uses APP_CONTEXT, so onCreate must have run first.
			mPref = new UserPrefenrence(UserPrefenrence.getSharedPreferences(APP_CONTEXT));
		}
		return mPref;
	}
    
    public static void putToTransfer(String key, Object val) {
    	transfer.put(key, val);
    }
    
    public static Object getFromTransfer(String key) {
    	Object val = transfer.get(key);
    	// A value is returned once and then removed, so a second read gives null.
    	if (val != null) {
			transfer.remove(key);
		}
    	return val;
    }
}
