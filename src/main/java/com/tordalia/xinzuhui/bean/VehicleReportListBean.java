/*
 * Holds vehicle reports split into examdList and unexamList inside detail. Each report keeps every
 * field, including isExam and lostTime, as a string.
 */
package com.tordalia.xinzuhui.bean;

import java.util.List;

public class VehicleReportListBean extends OFBaseBean {
	public VehicleReportList detail;

	/**
	 * This class is inner, not static like VehicleReport, so an instance needs an enclosing
	 * VehicleReportListBean.
	 */
	public class VehicleReportList {
		public List<VehicleReport> examdList;
		public List<VehicleReport> unexamList;
	}

	public static class VehicleReport {
		public String brandId;
		public String color;
		public String contactPerson;
		public String contactPhone;
		public String contractPic;
		public String drivingLicensePic;
		public String engineNumber;
		public String isExam;
		public String lostTime;
		public String lpno;
		public String ownerName;
		public String productId;
		public String recUid;
		public String styleId;
		public String type;
		public String typeName;
		public String vehiclePic;
		public String vehicleType;
		public String vin;
	}
}
