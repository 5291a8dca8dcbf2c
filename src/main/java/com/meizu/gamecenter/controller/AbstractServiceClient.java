/*
 * Base for clients that make one call on a bound auth service. The constructor prepares a
 * main-thread Handler and a ServiceConnector. startBinding hands the client to a BindServiceTask,
 * which fetches the service off the main thread and calls invokeService. Outcomes are posted back
 * to the UI thread through runOnMainThread.
 */
package com.meizu.gamecenter.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import com.meizu.auth.AuthResponse;
import com.meizu.auth.AuthService;
import com.meizu.gamecenter.sdk.ServiceConnector;

public abstract class AbstractServiceClient {
	protected Activity activity;
	protected AppCredentials appCredentials;
	private Handler handler;
	ServiceConnector connection;

	public AbstractServiceClient(Activity activity, AppCredentials appCredentials) {
		this.activity = activity;
		// This check has to come before the next line, which needs the activity's main looper.
		if (this.activity == null) {
			throw new IllegalArgumentException("activity cant be null!");
		}
		this.handler = new Handler(this.activity.getMainLooper());
		this.appCredentials = appCredentials;
		this.connection = new ServiceConnector(this.activity, new AuthBinderConverter(), "com.meizu.account.auth.service",
				"com.meizu.gamecenter.service");
	}

	protected abstract void onResult(Bundle result);

	protected abstract void onError(int code, String message);

	protected abstract void onServiceReady();

	protected abstract void invokeService(AuthService authService, AuthResponse authResponse)
			throws RemoteException;

	public final void startBinding() {
		new BindServiceTask(this).execute();
	}

	void runOnMainThread(Runnable runnable) {
		this.handler.post(runnable);
	}
}
