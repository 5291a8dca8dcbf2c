/*
 * Sends authorize and revoke across a binder. Each call writes the descriptor token, the Bundle
 * behind its presence flag and then the response binder, and hands the parcel to
 * AuthResponseProxy.transact, which also recycles it.
 */
package com.meizu.auth;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Client side of AuthServiceStub: writes each call into a Parcel in the order the stub reads it.
 */
final class AuthServiceProxy implements AuthService {
	private static final String DESCRIPTOR = "com.meizu.account.IAccountAuthService";

	private IBinder remote;

	AuthServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void authorize(Bundle bundle, AuthResponse response) {
		call(AuthServiceStub.TRANSACTION_authorize, bundle, response);
	}

	@Override
	public void revoke(Bundle bundle, AuthResponse response) {
		call(AuthServiceStub.TRANSACTION_revoke, bundle, response);
	}

	private void call(int code, Bundle bundle, AuthResponse response) {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(DESCRIPTOR);
		AuthResponseProxy.writeBundle(data, bundle);
		// A null response goes out as a null binder, as revoke(null, null) in AuthParcelTest does.
		data.writeStrongBinder(response != null ? response.asBinder() : null);
		AuthResponseProxy.transact(remote, code, data);
	}
}
