/*
 * Binds to the navigation voice service over AIDL, tells one listener whether a proxy is held, and
 * queries the current road type. prepare stores the listener and calls initService, which binds
 * when mService is null and posts a check to the handler. The connection callbacks set and clear
 * mService, and destroy unbinds.
 */
package com.zenmero.navi.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.util.Log;

public class DGConnection {

	private static final String TAG = "DGConnection";
	private static DGConnection instance;
	private Context mContext;
	private NaviListener currentListener;
	private IDGVoiseService mService = null;
	private boolean mBound;

	/**
	 * Lazily creates the single instance, and the context from the first call is kept for all
	 * binding.
	 */
	public static DGConnection getInstance(Context context) {
		if (instance == null) {
			instance = new DGConnection(context);
		}
		return instance;
	}

	private DGConnection(Context context) {
		this.mContext = context;
		if (mContext == null) {
			throw new NullPointerException();
		}
	}

	private boolean bindDGService() {
		Log.d(TAG, "bind service...");
		// Set before bindService, so destroy will unbind whatever bindService returns.
		mBound = true;
		return mContext.bindService(new Intent(
				"com.zenmero.navi.service.DGService"), mConnection,
				Context.BIND_AUTO_CREATE);
	}

	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.i(TAG, "onServiceDisconnected");
			mService = null;
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i(TAG, "onServiceConnected");
			mService = IDGVoiseService.Stub.asInterface(service);
		}
	};

	/**
	 * Reports the bind result to the listener
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Reads mService when the message is handled; if onServiceConnected has not run by
			// then, the listener gets Bind_Null.
			case 1:
				if (currentListener == null)
					return;
				if (mService != null) {
					currentListener.onSysInited(NaviError.Bind_OK);
				} else {
					currentListener.onSysInited(NaviError.Bind_Null);
				}
				break;
			default:
				break;
			}
		};
	};

	public void initService() {
		if (mService == null) {
			bindDGService();
			// The 500 ms delay gives the asynchronous bind time to reach onServiceConnected before
			// the check.
			handler.sendMessageDelayed(handler.obtainMessage(1, null), 500);
		} else {
			// With a proxy already held, the result is posted without delay.
			handler.sendMessage(handler.obtainMessage(1, null));
		}
	}

	public void prepare(NaviListener listener) {
		Log.d(TAG, "prepare NaviListener");
		currentListener = listener;
		this.initService();
	}

	public void destroy() {
		Log.d(TAG, "destroy");
		if (mBound)
			mContext.unbindService(mConnection);
		mBound = false;
		if (mService != null) {
			mService = null;
		}
	}

	// -1为出错
	public int getRoadType() {
		if (mService == null) {
			Log.i(TAG, "mService == null");
			return -1;
		}
		// Stays -1 if the remote call throws.
		int type = -1;
		try {
			type = mService.RequestcurRoadType();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return type;
	}

	// 获取设备型号
	public String getProductModel() {
		// Returns an empty string when the property is unset.
		return SystemProperties.get("ro.product.model", "");
	}

}
