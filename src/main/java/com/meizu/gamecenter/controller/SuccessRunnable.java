/*
 * When run, passes the result Bundle that a service callback received to the onResult method of
 * its task's client.
 */
package com.meizu.gamecenter.controller;

import android.os.Bundle;

final class SuccessRunnable implements Runnable {
	private ServiceCallback callback;
	private Bundle result;

	SuccessRunnable(ServiceCallback servicecallback, Bundle bundle) {
		this.callback = servicecallback;
		this.result = bundle;
	}

	@Override
	public final void run() {
		this.callback.task.client.onResult(this.result);
	}
}
