package com.meizu.gamecenter.controller;

/**
 * No service could be bound; reported like every other service failure.
 */
final class ServiceUnavailableRunnable extends StartActivityErrorRunnable {
	ServiceUnavailableRunnable(BindServiceTask task) {
		super(task.client);
	}
}
