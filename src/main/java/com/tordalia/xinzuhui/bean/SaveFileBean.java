/*
 * Carries one fileUrl string in detail, next to the inherited paging fields.
 */
package com.tordalia.xinzuhui.bean;

public class SaveFileBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public String fileUrl;
	}
}
