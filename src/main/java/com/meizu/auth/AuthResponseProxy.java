package com.meizu.auth;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of AuthResponseStub, used by a service to answer a caller in another process.
 */
final class AuthResponseProxy implements AuthResponse {
	private static final String DESCRIPTOR = "com.meizu.account.IAccountAuthResponse";

	private IBinder remote;

	AuthResponseProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void onComplete(Bundle result) {
		sendBundle(AuthResponseStub.TRANSACTION_onCompleted, result);
	}

	@Override
	public void onSuccess(Bundle result) {
		sendBundle(AuthResponseStub.TRANSACTION_onSuccess, result);
	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(DESCRIPTOR);
		data.writeInt(errorCode);
		data.writeString(errorMessage);
		transact(remote, AuthResponseStub.TRANSACTION_onError, data);
	}

	private void sendBundle(int code, Bundle result) {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(DESCRIPTOR);
		writeBundle(data, result);
		transact(remote, code, data);
	}

	/**
	 * The presence flag the stubs read first: 1 and the Bundle, or 0 for null.
	 */
	static void writeBundle(Parcel data, Bundle bundle) {
		if (bundle != null) {
			data.writeInt(1);
			bundle.writeToParcel(data, 0);
		} else {
			data.writeInt(0);
		}
	}

	/**
	 * Sends data, reads the reply's exception and recycles both parcels.
	 */
	static void transact(IBinder remote, int code, Parcel data) {
		Parcel reply = Parcel.obtain();
		try {
			remote.transact(code, data, reply, 0);
			reply.readException();
		} catch (RemoteException e) {
			e.printStackTrace();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
