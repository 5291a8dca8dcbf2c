/*
 * Bridges auth service replies back to the client. Success and error are posted to the main thread
 * as runnables. onComplete launches any intent under the "intent" key directly, and posts a
 * StartActivityErrorRunnable if launching throws.
 */
package com.meizu.gamecenter.controller;

import android.content.Intent;
import android.os.Bundle;

import com.meizu.auth.AuthResponseStub;

final class ServiceCallback extends AuthResponseStub {
	BindServiceTask task;

	ServiceCallback(BindServiceTask task) {
		this.task = task;
	}

	@Override
	public final void onSuccess(Bundle bundle) {
		this.task.client.runOnMainThread(new SuccessRunnable(this, bundle));
	}

	@Override
	public final void onError(int errorCode, String errorMessage) {
		this.task.client.runOnMainThread(new ErrorRunnable(this, errorCode, errorMessage));
	}

	@Override
	public final void onComplete(Bundle bundle) {
		if (bundle.containsKey("intent")) {
			Intent intent = bundle.getParcelable("intent");
			try {
				this.task.client.activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				this.task.client.runOnMainThread(new StartActivityErrorRunnable(this.task.client));
			}
		}
	}
}
