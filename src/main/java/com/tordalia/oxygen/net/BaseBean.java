/*
 * Base for response beans whose result field, when nonzero, makes NetWorkHelp report a server
 * error.
 */
package com.tordalia.oxygen.net;

public class BaseBean {
	public int result;
}
