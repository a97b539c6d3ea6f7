package com.tordalia.xinzuhui.bean;

import java.io.Serializable;

/**
 * The nested userInfo and vehicleInfo are separate references, and either may be null on its own.
 * Both are Serializable, so a result fragment keeps them in its arguments.
 */
public class CreditLeaseInfoBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public UserInfo userInfo;
		public VehicleInfo vehicleInfo;
	}

	public static class UserInfo implements Serializable {
		public String address;
		public String id;
		public String providerName;
		public String providerPhone;
		/**
		 * reportedNum is a String and must be parsed before it can be used as a count.
		 */
		public String reportedNum;
		public String reportedReason;
		public String userName;
	}

	public static class VehicleInfo implements Serializable {
		public String color;
		public String engineNumber;
		public String lostTime;
		public String lpno;
		public String vehiclePic;
		public String vehicleType;
		public String vin;
	}
}
