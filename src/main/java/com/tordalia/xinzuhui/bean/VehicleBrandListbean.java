/*
 * Wraps a brandList of brand entries. Both nested classes are inner, so their instances need an
 * enclosing bean.
 */
package com.tordalia.xinzuhui.bean;

import java.util.List;

public class VehicleBrandListbean extends OFBaseBean {
	public VehicleBrandList detail;

	public class VehicleBrandList {
		public List<VehicleBrand> brandList;
	}

	public class VehicleBrand {
		public String id;
		public String logoPath;
		public String name;
		public String sortTag;

	}
}
