package com.meizu.gamecenter.controller;

import android.os.IBinder;
import android.os.IInterface;

import com.meizu.gamebar.GameBarService;
import com.meizu.gamebar.GameBarServiceProxy;
import com.meizu.gamecenter.sdk.ServiceConnector;

final class GameBarBinderConverter implements ServiceConnector.BinderConverter {
	@Override
	public final IInterface convert(IBinder binder) {
		// A service in this process is called directly; any other goes through the proxy.
		IInterface local = binder.queryLocalInterface(GameBarServiceProxy.DESCRIPTOR);
		if (local instanceof GameBarService) {
			return local;
		}
		return new GameBarServiceProxy(binder);
	}
}
