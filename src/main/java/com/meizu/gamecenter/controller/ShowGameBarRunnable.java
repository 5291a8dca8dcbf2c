/*
 * Worker-thread task that sends the host's package name through onEvent, not the onShow that
 * SetGravityRunnable uses. It is skipped when no service is returned, and a RemoteException ends
 * it quietly.
 */
package com.meizu.gamecenter.controller;

import android.os.Bundle;
import android.os.RemoteException;

import com.meizu.gamebar.GameBarService;

final class ShowGameBarRunnable implements Runnable {
	private GameBarPlatform host;

	ShowGameBarRunnable(GameBarPlatform platform) {
		this.host = platform;
	}

	@Override
	public final void run() {
		GameBarService gameBarService = (GameBarService) this.host.service.getService();
		if (gameBarService != null) {
			try {
				Bundle bundle = new Bundle();
				bundle.putString("packageName", host.activity.getPackageName());
				gameBarService.onEvent(bundle);
			} catch (RemoteException e) {
				return;
			}
		}
	}
}
