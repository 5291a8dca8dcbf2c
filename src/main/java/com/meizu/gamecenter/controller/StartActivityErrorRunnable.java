package com.meizu.gamecenter.controller;

/**
 * Reports on the main thread that the game-center service failed; the client tells its
 * listener (code 100).
 */
class StartActivityErrorRunnable implements Runnable {
	private AbstractServiceClient client;

	StartActivityErrorRunnable(AbstractServiceClient client) {
		this.client = client;
	}

	@Override
	public final void run() {
		this.client.onServiceReady();
	}
}
