/*
 * Carries a failure code and message from a service callback and, when run, passes both to the
 * onError method of the task's client.
 */
package com.meizu.gamecenter.controller;

final class ErrorRunnable implements Runnable {
	private ServiceCallback callback;
	private final int code;
	private final String message;

	ErrorRunnable(ServiceCallback servicecallback, int errorCode, String errorMessage) {
		this.callback = servicecallback;
		this.code = errorCode;
		this.message = errorMessage;
	}

	@Override
	public final void run() {
		this.callback.task.client.onError(this.code, this.message);
	}
}
