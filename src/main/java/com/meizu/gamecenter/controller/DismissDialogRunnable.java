/*
 * Posted runnable that dismisses the waiter's dialog if one has been shown, and does nothing
 * otherwise.
 */
package com.meizu.gamecenter.controller;

final class DismissDialogRunnable implements Runnable {
	private TaskReturnWaiter host;

	DismissDialogRunnable(TaskReturnWaiter waiter) {
		this.host = waiter;
	}

	@Override
	public final void run() {
		if (this.host.dialog != null) {
			this.host.dialog.dismiss();
		}
	}
}
