/*
 * Worker-thread task that tells the service, through onShow, which game package is running and
 * where the bar sits. Unlike its sibling runnables it catches every exception, so a failed call is
 * logged and the worker keeps going.
 */
package com.meizu.gamecenter.controller;

import android.os.Bundle;

import com.meizu.gamebar.GameBarService;

final class SetGravityRunnable implements Runnable {
	private GameBarPlatform host;
	private final int gravity;

	SetGravityRunnable(GameBarPlatform platform, int gravityLocation) {
		this.host = platform;
		this.gravity = gravityLocation;
	}

	@Override
	public final void run() {
		GameBarService service = (GameBarService) this.host.service.getService();
		if (service != null) {
			try {
				Bundle bundle = new Bundle();
				bundle.putString("packageName", host.activity.getPackageName());
				bundle.putInt("gamebar_gravity", gravity);
				service.onShow(bundle);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
