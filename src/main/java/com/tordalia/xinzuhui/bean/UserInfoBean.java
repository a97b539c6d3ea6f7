/*
 * Extends BaseBean directly, so unlike OFBaseBean subclasses it has no paging fields or
 * resultNote. Counts such as vehicleNum arrive as strings.
 */
package com.tordalia.xinzuhui.bean;

import com.tordalia.oxygen.net.BaseBean;

public class UserInfoBean extends BaseBean {
	public UserInfo detail;

	public class UserInfo {
		public String blacklistReportNum;
		public String businessLicensePic;
		public String corpName;
		public String idPic;
		public String isExam;
		public String phone;
		public String realName;
		public String userId;
		public String vehicleNum;

		public String vehicleReportNum;

	}

}
