/*
 * Unregisters the waiter's receiver; the catch absorbs the IllegalArgumentException thrown when
 * the receiver is not registered.
 */
package com.meizu.gamecenter.controller;

final class UnregisterReceiverRunnable implements Runnable {
	private TaskReturnWaiter host;

	UnregisterReceiverRunnable(TaskReturnWaiter waiter) {
		this.host = waiter;
	}

	@Override
	public final void run() {
		try {
			this.host.activity.unregisterReceiver(this.host.receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
