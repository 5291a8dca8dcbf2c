/*
 * Background task that gets the auth service from the client's connector and runs the client's
 * invokeService with a ServiceCallback. It posts an error runnable to the main thread when no
 * service comes back or the call throws, and it unbinds once the background work returns.
 */
package com.meizu.gamecenter.controller;

import android.os.AsyncTask;
import android.os.RemoteException;

import com.meizu.auth.AuthService;

final class BindServiceTask extends AsyncTask {
	AbstractServiceClient client;

	BindServiceTask(AbstractServiceClient client) {
		this.client = client;
	}

	protected final Object doInBackground(Object... params) {
		return connectService();
	}

	private Void connectService() {
		AuthService authService = (AuthService) this.client.connection.getService();
		if (authService != null) {
			try {
				this.client.invokeService(authService, new ServiceCallback(this));
			} catch (RemoteException exception) {
				exception.printStackTrace();
				this.client.runOnMainThread(new RemoteErrorRunnable(this));
			}
		} else {
			this.client.runOnMainThread(new ServiceUnavailableRunnable(this));
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		this.client.connection.unbind();
	}
}
