package com.meizu.gamecenter.controller;

import android.content.IntentFilter;

final class RegisterReceiverRunnable implements Runnable {
	private TaskReturnWaiter host;

	RegisterReceiverRunnable(TaskReturnWaiter taskreturnwaiter) {
		this.host = taskreturnwaiter;
	}

	@Override
	public final void run() {
		// PACKAGE_ADDED broadcasts carry a package: URI, so without this data scheme the filter
		// would match none of them.
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("android.intent.action.PACKAGE_ADDED");
		intentfilter.addDataScheme("package");
		this.host.activity.registerReceiver(this.host.receiver, intentfilter);
	}
}
