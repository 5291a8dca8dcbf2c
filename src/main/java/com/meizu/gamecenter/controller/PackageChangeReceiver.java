/*
 * Listens for package additions on behalf of a TaskReturnWaiter. It reacts only when the added
 * package, taken from the scheme-specific part of the intent data, equals the game-center service
 * package; it then marks the waiter as matched and posts its result.
 */
package com.meizu.gamecenter.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PackageChangeReceiver extends BroadcastReceiver {
	private TaskReturnWaiter host;

	PackageChangeReceiver(TaskReturnWaiter waiter) {
		this.host = waiter;
	}

	/**
	 * Only the game-center service package counts; other installs are ignored.
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction()) && intent.getData() != null
				&& FrameworkInstaller.FRAMEWORK_PACKAGE.equals(intent.getData().getSchemeSpecificPart())) {
			TaskReturnWaiter.setMatched(this.host);
			TaskReturnWaiter.postResult(this.host);
		}
	}
}
