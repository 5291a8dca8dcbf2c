/*
 * Registers the waiter's receiver for package-added broadcasts. The package scheme is required,
 * since those intents carry package: data URIs that a filter without a scheme would not match.
 */
package com.meizu.gamecenter.controller;

import android.content.IntentFilter;

final class RegisterReceiverRunnable implements Runnable {
	private TaskReturnWaiter host;

	RegisterReceiverRunnable(TaskReturnWaiter waiter) {
		this.host = waiter;
	}

	@Override
	public final void run() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addDataScheme("package");
		this.host.activity.registerReceiver(this.host.receiver, filter);
	}
}
