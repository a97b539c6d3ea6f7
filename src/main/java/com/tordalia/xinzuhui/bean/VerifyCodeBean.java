/*
 * Carries the verifyCode string in detail, next to the inherited paging fields.
 */
package com.tordalia.xinzuhui.bean;

public class VerifyCodeBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public String verifyCode;
	}
}
