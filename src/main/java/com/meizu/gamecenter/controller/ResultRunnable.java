package com.meizu.gamecenter.controller;

final class ResultRunnable implements Runnable {
	private TaskReturnWaiter host;

	ResultRunnable(TaskReturnWaiter taskreturnwaiter) {
		this.host = taskreturnwaiter;
	}

	@Override
	public final void run() {
		TaskReturnWaiter.cleanUp(this.host);
		TaskReturnWaiter.notifyWaiter(this.host);
	}
}
