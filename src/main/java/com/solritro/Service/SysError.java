/*
 * Codes passed to onSysInited: 0 when bound, 1 when there is no proxy.
 */
package com.solritro.Service;

public class SysError {
	public static final int Bind_OK = 0;
	public static final int Bind_Null = 1;
}
