/*
 * Holds blacklist reports split into two lists, examdList and unexamList, inside detail. Each
 * entry is a flat set of string fields, and isExam is also kept on each report.
 */
package com.tordalia.xinzuhui.bean;

import java.util.List;

public class BlacklistReportListBean extends OFBaseBean {
	public BlacklistReportList detail;

	/**
	 * This is a non-static inner class, so an instance needs an enclosing bean.
	 */
	public class BlacklistReportList {
		public List<BlacklistReport> examdList;
		public List<BlacklistReport> unexamList;
	}

	public static class BlacklistReport {
		public String address;
		public String blackName;
		public String contractPic1;
		public String contractPic2;
		public String id;
		public String idPic;
		public String incidentTime;
		public String isExam;
		public String providerName;
		public String providerPhone;
		public String recUid;
		public String reportedReason;
		public String type;
		public String typeName;
	}
}
