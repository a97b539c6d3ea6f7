/*
 * Lists vehicle products whose fields, including galleryCount and priceRange, are all strings.
 * toString returns name, so a product renders as its name, or as null when name is unset.
 */
package com.tordalia.xinzuhui.bean;

import java.util.List;

public class VehicleProductListBean extends OFBaseBean {
	public VehicleProductList detail;

	public static class VehicleProductList {
		public List<VehicleProduct> productList;
	}

	public static class VehicleProduct {
		public String displacementList;
		public String galleryCount;
		public String id;
		public String imageUrl;
		public String level;
		public String name;
		public String parentName;
		public String priceRange;

		@Override
		public String toString() {
			return name;
		}

	}

}
