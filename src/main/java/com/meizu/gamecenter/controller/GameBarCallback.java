/*
 * Receives game bar service callbacks. onResult launches the intent from the bundle, marked with
 * whether the game window is fullscreen. onClose posts a ReleaseNotifyTask to the main thread and
 * blocks on the platform lock until woken.
 */
package com.meizu.gamecenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.meizu.gamebar.GameBarResponseStub;
import com.meizu.util.device.GameUtils;

final class GameBarCallback extends GameBarResponseStub {
	private GameBarPlatform host;

	GameBarCallback(GameBarPlatform platform) {
		this.host = platform;
	}

	@Override
	public final void onResult(Bundle bundle) {
		try {
			Intent intent = bundle.getParcelable("intentBackgroud");
			if ((host.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) > 0)
				intent.putExtra("bFullScreem", true);
			else
				intent.putExtra("bFullScreem", false);
			host.activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onClose() {
		// In the default rotation it returns at once, with no post and no wait.
		if (GameUtils.getRotation(host.activity) == android.view.Surface.ROTATION_0) {
			return;
		}
		// The post is made while holding the lock, so a task that synchronizes on the same lock to
		// notify cannot get there before wait releases it.
		synchronized (host.lock) {
			host.mainHandler.post(new ReleaseNotifyTask(host));
			try {
				host.lock.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
