/*
 * Lists reasons as id and value pairs. toString returns value, which is null when value is unset.
 */
package com.tordalia.xinzuhui.bean;

import java.util.List;

public class ReportedReasonListBean extends OFBaseBean {
	public ReportedReasonList detail;

	public static class ReportedReasonList {
		public List<ReportedReason> reasonList;
	}

	public static class ReportedReason {
		public String id;
		public String value;

		@Override
		public String toString() {
			return value;
		}
	}
}
