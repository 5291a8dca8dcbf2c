/*
 * Worker-thread task that sends the host's package name to the service's onHide. It does nothing
 * when no service is returned, and a RemoteException is dropped.
 */
package com.meizu.gamecenter.controller;

import android.os.Bundle;
import android.os.RemoteException;

import com.meizu.gamebar.GameBarService;

final class HideGameBarRunnable implements Runnable {
	private GameBarPlatform host;

	HideGameBarRunnable(GameBarPlatform platform) {
		this.host = platform;
	}

	@Override
	public final void run() {
		GameBarService gameBarService = (GameBarService) this.host.service.getService();
		if (gameBarService != null) {
			try {
				Bundle bundle = new Bundle();
				bundle.putString("packageName", host.activity.getPackageName());
				gameBarService.onHide(bundle);
			} catch (RemoteException e) {
				return;
			}
		}
	}
}
