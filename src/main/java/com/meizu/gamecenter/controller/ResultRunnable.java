/*
 * Ends a TaskReturnWaiter normally: cleanUp runs first, then the waiter is notified.
 */
package com.meizu.gamecenter.controller;

final class ResultRunnable implements Runnable {
	private TaskReturnWaiter host;

	ResultRunnable(TaskReturnWaiter waiter) {
		this.host = waiter;
	}

	@Override
	public final void run() {
		TaskReturnWaiter.cleanUp(this.host);
		TaskReturnWaiter.notifyWaiter(this.host);
	}
}
