/*
 * Carries userId and the isExam flag in detail, both as strings.
 */
package com.tordalia.xinzuhui.bean;

public class UserSignInBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public String isExam;
		public String userId;
	}
}
