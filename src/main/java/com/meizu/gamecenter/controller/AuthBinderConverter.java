/*
 * Lets a ServiceConnector hand out the auth service by turning the bound binder into an interface
 * with AuthServiceStub.asInterface.
 */
package com.meizu.gamecenter.controller;

import android.os.IBinder;
import android.os.IInterface;

import com.meizu.auth.AuthServiceStub;
import com.meizu.gamecenter.sdk.ServiceConnector;

final class AuthBinderConverter implements ServiceConnector.BinderConverter {
	@Override
	public final IInterface convert(IBinder binder) {
		return AuthServiceStub.asInterface(binder);
	}
}
