/*
 * Lists vehicle styles with displacement, id, name and transmission strings. toString returns
 * styleName, so a style renders as its name.
 */
package com.tordalia.xinzuhui.bean;

import java.util.List;

public class VehicleStyleListBean extends OFBaseBean {
	public VehicleStyleList detail;

	public static class VehicleStyleList {
		public List<VehicleStyle> styleList;
	}

	public static class VehicleStyle {
		public String displacement;
		public String styleId;
		public String styleName;
		public String transmissionType;

		@Override
		public String toString() {
			return styleName;
		}

	}

}
