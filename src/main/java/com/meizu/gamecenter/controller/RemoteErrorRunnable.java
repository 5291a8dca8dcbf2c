package com.meizu.gamecenter.controller;

/**
 * The service call threw a RemoteException; reported like every other service failure.
 */
final class RemoteErrorRunnable extends StartActivityErrorRunnable {
	RemoteErrorRunnable(BindServiceTask task) {
		super(task.client);
	}
}
