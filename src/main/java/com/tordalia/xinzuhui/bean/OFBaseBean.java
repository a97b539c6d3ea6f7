/*
 * Adds paging counters and a resultNote to BaseBean for its subclasses.
 */
package com.tordalia.xinzuhui.bean;

import com.tordalia.oxygen.net.BaseBean;

public class OFBaseBean extends BaseBean {
	public int pages;
	public int pageNo;
	public int totalRecordNum;
	public String resultNote;
}
