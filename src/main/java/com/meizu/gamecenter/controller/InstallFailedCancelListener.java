/*
 * Cancelling the install-failed dialog cleans up the waiter and then reports it cancelled, the
 * same sequence as the OK button.
 */
package com.meizu.gamecenter.controller;

import android.content.DialogInterface;

final class InstallFailedCancelListener implements DialogInterface.OnCancelListener {
	private ShowInstallFailedRunnable owner;

	InstallFailedCancelListener(ShowInstallFailedRunnable runnable) {
		this.owner = runnable;
	}

	public final void onCancel(DialogInterface dialog) {
		TaskReturnWaiter.cleanUp(this.owner.host);
		TaskReturnWaiter.notifyCancelled(this.owner.host);
	}
}
