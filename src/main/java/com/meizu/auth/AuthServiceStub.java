/*
 * Receiving side of the service over Binder. onTransact unpacks a request bundle and a callback
 * binder, then hands both to the subclass's authorize or revoke, which answer through the callback
 * rather than through a reply value.
 */
package com.meizu.auth;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AuthServiceStub extends Binder implements AuthService {

	private static final String DESCRIPTOR = "com.meizu.account.IAccountAuthService";

	static final int TRANSACTION_authorize = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

	static final int TRANSACTION_revoke = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

	/**
	 * Cast an IBinder object into an AuthService interface, generating a proxy
	 * if needed.
	 */
	public static AuthService asInterface(IBinder obj) {
		if (obj == null)
			return null;
		android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if ((iin != null) && (iin instanceof AuthService)) {
			return ((AuthService) iin);
		}
		return new AuthServiceProxy(obj);
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		case TRANSACTION_authorize: {
			data.enforceInterface(DESCRIPTOR);
			android.os.Bundle bundle;
			// A flag int of zero means a null bundle; otherwise the Bundle is unmarshalled from
			// the bytes that follow.
			if (0 != data.readInt()) {
				bundle = android.os.Bundle.CREATOR.createFromParcel(data);
			} else {
				bundle = null;
			}
			AuthResponse response;
			// The caller's callback arrives as a binder and is wrapped so the implementation can
			// call back across processes; a null binder yields a null response.
			response = AuthResponseStub.asInterface(data.readStrongBinder());
			this.authorize(bundle, response);
			// The reply carries only the no-exception marker; results travel through the response
			// callback.
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_revoke: {
			data.enforceInterface(DESCRIPTOR);
			android.os.Bundle bundle;
			if (0 != data.readInt()) {
				bundle = android.os.Bundle.CREATOR.createFromParcel(data);
			} else {
				bundle = null;
			}
			AuthResponse response;
			response = AuthResponseStub.asInterface(data.readStrongBinder());
			this.revoke(bundle, response);
			reply.writeNoException();
			return true;
		}
		case IBinder.INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}

}
