/*
 * Binds to the shell service over AIDL and reports to one listener whether a service proxy is
 * available. prepare stores the listener and calls initService; the connection callbacks set and
 * clear mService, which the handler check and requestCarMileage read; destroy unbinds.
 */
package com.solritro.Service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

public class SysConnection {

	private static final String TAG = "SysConnection";
	/**
	 * Created on the first getInstance call; later calls return it and ignore their context.
	 */
	private static SysConnection instance;
	private Context mContext;
	private SysListener currentListener;
	private IVcloudService mService;
	private boolean mBound;

	public static SysConnection getInstance(Context context) {
		if (instance == null) {
			instance = new SysConnection(context);
		}
		return instance;
	}

	private SysConnection(Context context) {
		this.mContext = context;
		if (mContext == null) {
			throw new NullPointerException();
		}
	}

	private boolean bindSysService() {
		Log.d(TAG, "bind service...");
		// Set before bindService runs, so destroy unbinds whatever bindService returns.
		mBound = true;
		return mContext.bindService(new Intent(
				"com.solritro.Service.ShellService"), mConnection,
				Context.BIND_AUTO_CREATE);
	}

	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public synchronized void onServiceConnected(ComponentName name,
				IBinder service) {
			mService = IVcloudService.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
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
			// Checks mService when the message is handled, so a connection that has not arrived by
			// the end of the 500 ms delay is reported as Bind_Null.
			case 1:
				if (currentListener == null)
					return;
				if (mService != null) {
					currentListener.onSysInited(SysError.Bind_OK);
				} else {
					currentListener.onSysInited(SysError.Bind_Null);
				}
				break;
			default:
				break;
			}
		};
	};

	public void initService() {
		if (mService == null) {
			bindSysService();
			// Binding completes asynchronously, so the result is checked half a second later
			// instead of at once.
			handler.sendMessageDelayed(handler.obtainMessage(1, null), 500);
		} else {
			handler.sendMessage(handler.obtainMessage(1, null));
		}
	}

	public void prepare(SysListener listener) {
		Log.d(TAG, "prepare SysListener");
		currentListener = listener;
		this.initService();
	}

	/**
	 * Returns true when a proxy was present and the call was attempted, even if it then threw
	 * RemoteException; returns false when not connected.
	 */
	public boolean requestCarMileage() {
		boolean bBind = false;
		if (mService != null) {
			try {
				bBind = true;

				mService.sendDataToAudio(true, (byte) 0xcb, new byte[] { 0x06 });
			} catch (RemoteException e) {

				e.printStackTrace();
			}
		} else {
			Log.d(TAG, "mService Null");
		}

		return bBind;
	}

	public void destroy() {
		Log.d(TAG, "destroy");
		if (mBound)
			mContext.unbindService(mConnection);
		mBound = false;
		// Cleared so that a later initService binds again.
		if (mService != null) {
			mService = null;
		}
	}
}
