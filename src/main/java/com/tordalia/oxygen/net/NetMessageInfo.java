/*
 * Holds one NetWorkHelp request: its name, caller object, parsed result and error string id.
 */
package com.tordalia.oxygen.net;

public class NetMessageInfo {
	public String threadName;
	public Object responsebean;
	public int errorsId;
	public Object object;
}
