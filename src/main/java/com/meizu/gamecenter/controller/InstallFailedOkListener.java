/*
 * Handles the install-failed dialog's OK button: it cleans up the waiter first, then reports the
 * install as cancelled.
 */
package com.meizu.gamecenter.controller;

import android.content.DialogInterface;

final class InstallFailedOkListener implements DialogInterface.OnClickListener {
	private ShowInstallFailedRunnable owner;

	InstallFailedOkListener(ShowInstallFailedRunnable runnable) {
		this.owner = runnable;
	}

	public final void onClick(DialogInterface dialog, int which) {
		TaskReturnWaiter.cleanUp(this.owner.host);
		TaskReturnWaiter.notifyCancelled(this.owner.host);
	}
}
