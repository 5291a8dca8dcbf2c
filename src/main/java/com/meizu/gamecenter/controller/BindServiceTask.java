package com.meizu.gamecenter.controller;

import android.os.AsyncTask;
import android.os.RemoteException;

import com.meizu.auth.AuthService;

final class BindServiceTask extends AsyncTask {
	AbstractServiceClient client;

	BindServiceTask(AbstractServiceClient client) {
		super();
		this.client = client;
	}

	protected final Object doInBackground(Object... params) {
		return connectService();
	}

	/**
	 * Either calls the service or posts one error runnable to the main thread. It never does both.
	 */
	private Void connectService() {
		BindServiceTask localAbstractServiceClient = this;
		AuthService authService = (AuthService) localAbstractServiceClient.client.connection.getService();
		if (authService != null) {
			try {
				localAbstractServiceClient.client.invokeService(authService, new ServiceCallback(localAbstractServiceClient));
			} catch (RemoteException exception) {
				exception.printStackTrace();
				localAbstractServiceClient.client.runOnMainThread(new RemoteErrorRunnable(localAbstractServiceClient));
			}
		} else {
			localAbstractServiceClient.client.runOnMainThread(new ServiceUnavailableRunnable(localAbstractServiceClient));
		}
		return null;
	}

	/**
	 * Unbinds after every attempt, including when no service was obtained.
	 */
	@Override
	protected final void onPostExecute(Object result) {
		BindServiceTask localAbstractServiceClient = this;
		localAbstractServiceClient.client.connection.unbind();
	}
}
