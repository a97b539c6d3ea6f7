/*
 * Wraps a dataList of brand entries. Both nested classes are inner, so their instances need an
 * enclosing bean.
 */
package com.tordalia.xinzuhui.bean;

import java.util.List;

public class HotBrandInfoListbean extends OFBaseBean {
	public HotBrandInfoList detail;

	public class HotBrandInfoList {
		public List<HotBrandInfo> dataList;
	}

	public class HotBrandInfo {
		public String id;
		public String logoPath;
		public String name;
		public String sortTag;
	}
}
