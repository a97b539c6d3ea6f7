/*
 * Plain image holder with type and URL strings plus an int imageDrawer.
 */
package com.tordalia.xinzuhui.bean;

public class ImageBean {
	public String imageType;
	public String imageUrl;
	public int imageDrawer;

}
