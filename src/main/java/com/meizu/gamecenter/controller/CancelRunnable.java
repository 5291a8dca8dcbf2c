/*
 * Ends a TaskReturnWaiter as cancelled: cleanUp runs first, then the waiter is told of the
 * cancellation.
 */
package com.meizu.gamecenter.controller;

final class CancelRunnable implements Runnable {
	private TaskReturnWaiter host;

	CancelRunnable(TaskReturnWaiter waiter) {
		this.host = waiter;
	}

	@Override
	public final void run() {
		TaskReturnWaiter.cleanUp(this.host);
		TaskReturnWaiter.notifyCancelled(this.host);
	}
}
