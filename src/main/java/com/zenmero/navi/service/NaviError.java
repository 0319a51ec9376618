/*
 * Codes passed to NaviListener.onSysInited: 0 when bound, 1 when there is no proxy.
 */
package com.zenmero.navi.service;

public class NaviError {
	public static final int Bind_OK = 0;
	public static final int Bind_Null = 1;
}
