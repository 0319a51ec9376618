/*
 * Callback that receives a NaviError code after DGConnection checks its binding.
 */
package com.zenmero.navi.service;

public abstract class NaviListener {
	public abstract void onSysInited(int InitType);
}
