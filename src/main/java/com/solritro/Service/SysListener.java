/*
 * Callback that receives a SysError code once SysConnection checks its binding.
 */
package com.solritro.Service;

public abstract class SysListener {
	public abstract void onSysInited(int InitType);
}
