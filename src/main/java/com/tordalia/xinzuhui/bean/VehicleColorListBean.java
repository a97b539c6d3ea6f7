/*
 * Lists colors as id and description pairs. toString returns colorDesc, which is null if that
 * field is unset.
 */
package com.tordalia.xinzuhui.bean;

import java.util.List;

public class VehicleColorListBean extends OFBaseBean {
	public VehicleColorList detail;

	public static class VehicleColorList {
		public List<VehicleColor> dataList;
	}

	public static class VehicleColor {
		public String colorDesc;
		public String colorId;

		@Override
		public String toString() {
			return colorDesc;
		}

	}

}
