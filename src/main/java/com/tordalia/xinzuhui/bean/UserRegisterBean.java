/*
 * Carries the userId string returned in detail, plus the inherited paging fields.
 */
package com.tordalia.xinzuhui.bean;

public class UserRegisterBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public String userId;
	}
}
