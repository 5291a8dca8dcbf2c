/*
 * Worker-thread task that registers the platform's GameBarCallback with the service, keyed by
 * package name, so later onResult and onClose calls reach the game. It is skipped when no service
 * is returned, and a RemoteException is dropped.
 */
package com.meizu.gamecenter.controller;

import android.os.Bundle;
import android.os.RemoteException;

import com.meizu.gamebar.GameBarService;

final class RegisterCallbackRunnable implements Runnable {
	private GameBarPlatform host;

	RegisterCallbackRunnable(GameBarPlatform platform) {
		this.host = platform;
	}

	@Override
	public final void run() {
		GameBarService gameBarService = (GameBarService) this.host.service.getService();
		if (gameBarService != null) {
			try {
				Bundle bundle = new Bundle();
				bundle.putString("packageName", host.activity.getPackageName());
				gameBarService.requestWithCallback(bundle, host.callback);
			} catch (RemoteException e) {
				return;
			}
		}
	}
}
