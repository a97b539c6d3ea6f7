package com.tordalia.xinzuhui.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The app's open activities, so that it can close them all at once.
 */
public class ActivityStackManager {
	private static ActivityStackManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	public static ActivityStackManager getActivityManager() {
		if (instance == null) {
			instance = new ActivityStackManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void finishActivity(Activity activity) {
		activityStack.remove(activity);
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	/**
	 * Finishes every activity; the process is left to the system.
	 */
	public void AppExit() {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			finishActivity(activity);
		}
	}
}
