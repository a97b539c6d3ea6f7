/*
 * Carries a single sumNum string in detail, next to the inherited paging fields.
 */
package com.tordalia.xinzuhui.bean;

public class CreditLeaseSumBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public String sumNum;
	}
}
