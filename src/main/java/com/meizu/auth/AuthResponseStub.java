/*
 * Receiving side of the response callback over Binder. onTransact reads each incoming call's
 * arguments from the parcel and passes them to the subclass's onSuccess, onError or onComplete,
 * while asInterface turns a binder into a usable AuthResponse.
 */
package com.meizu.auth;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AuthResponseStub extends Binder implements
		AuthResponse {

	private static final String DESCRIPTOR = "com.meizu.account.IAccountAuthResponse";

	/**
	 * A sending side must use the same numbering: onSuccess is first, onError second and
	 * onCompleted third.
	 */
	static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

	static final int TRANSACTION_onSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

	static final int TRANSACTION_onCompleted = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

	public AuthResponseStub() {
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Returns the local object itself when the binder lives in this process, so calls skip
	 * marshalling; otherwise the binder is wrapped in a proxy. A null binder gives null.
	 */
	public static AuthResponse asInterface(IBinder obj) {
		if (obj == null)
			return null;
		android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if ((iin != null) && (iin instanceof AuthResponse)) {
			return ((AuthResponse) iin);
		}
		return new AuthResponseProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		case TRANSACTION_onSuccess: {
			data.enforceInterface(DESCRIPTOR);
			Bundle bundle = null;
			// A leading int says whether a Bundle follows; zero means the sender passed null, and
			// nothing more is read for it.
			if (0 != data.readInt()) {
				bundle = Bundle.CREATOR.createFromParcel(data);
			}
			this.onSuccess(bundle);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onError: {
			data.enforceInterface(DESCRIPTOR);
			int errCode = data.readInt();
			String errMsg = data.readString();
			this.onError(errCode, errMsg);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onCompleted: {
			data.enforceInterface(DESCRIPTOR);
			Bundle bundle = null;
			if (0 != data.readInt()) {
				bundle = Bundle.CREATOR.createFromParcel(data);
			}
			this.onComplete(bundle);
			reply.writeNoException();
			return true;
		}
		// Answers descriptor queries so the other side can check which interface this binder
		// implements.
		case IBinder.INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}
}
