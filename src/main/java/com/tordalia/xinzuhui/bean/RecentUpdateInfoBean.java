/*
 * Carries the last update's time and updater name, both as strings.
 */
package com.tordalia.xinzuhui.bean;

public class RecentUpdateInfoBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public String updateTime;
		public String updaterName;
	}
}
