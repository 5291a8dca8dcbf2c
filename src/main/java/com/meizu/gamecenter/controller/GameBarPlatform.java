/*
 * Drives an in-game bar hosted by a separate service. The constructor prepares a connector, a
 * main-thread Handler and a worker thread, and disables itself when the service package is missing
 * or too old. connect binds and queues the initial gravity. Show, hide, register and sync each
 * queue one remote-call runnable on the worker, and disconnect unbinds and drops the activity.
 */
package com.meizu.gamecenter.controller;

import android.app.Activity;
import android.os.Bundle;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.meizu.gamebar.GameBarResponse;
import com.meizu.gamecenter.sdk.ServiceConnector;

public class GameBarPlatform {
	Activity activity;
	ServiceConnector service;
	private int gravity = 0;
	private boolean enabled = true;
	Object lock = new Object();
	Handler mainHandler;
	GameBarResponse callback = new GameBarCallback(this);
	private Handler workerHandler;
	private HandlerThread workerThread;

	public GameBarPlatform(Activity activity, int gravity) {
		this.activity = activity;
		this.gravity = gravity;

		// Uses the process main looper; GameBarCallback posts to it from binder threads.
		this.mainHandler = new Handler(Looper.getMainLooper());
		this.service = new ServiceConnector(activity, new GameBarBinderConverter(), "com.meizu.gamecenter.gamebar.service",
				"com.meizu.gamecenter.service");

		this.workerThread = new HandlerThread("GameBarPlatformThread");
		this.workerThread.start();
		// One worker thread runs queued tasks one at a time in post order, so remote calls reach
		// the service in the order the public methods were called.
		this.workerHandler = new Handler(this.workerThread.getLooper());

		try {
			PackageManager pm = activity.getPackageManager();
			String pkgName = "com.meizu.gamecenter.service";
			PackageInfo packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_META_DATA);
			// the game bar needs game center service version 28 or newer
			if ((packageInfo == null) || (packageInfo.versionCode < 28))
				this.enabled = false;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(GameBarPlatform.class.getSimpleName(), e.getMessage());
			this.enabled = false;
		}
	}

	public final void connect() {
		// A failed bind is only logged; the gravity task is still queued, and its own null check
		// on getService decides whether it sends anything.
		if (!this.service.bind()) {
			Log.e("GameBarPlatformImpl", "cant bind gb service!");
		}
		postTask(new SetGravityRunnable(this, this.gravity));
	}

	public final void disconnect() {
		this.service.unbind();
		this.activity = null;
		// Tasks already queued still run; then the worker thread ends.
		this.workerThread.quitSafely();
	}

	public final void registerCallback() {
		postTask(new RegisterCallbackRunnable(this));
	}

	public final void showGameBar() {
		postTask(new ShowGameBarRunnable(this));
	}

	public final void hideGameBar() {
		postTask(new HideGameBarRunnable(this));
	}

	public final void sync() {
		postTask(new RemoteCallbackTask(this));
	}

	/**
	 * The state the service gets on every sync: the same keys SetGravityRunnable sends.
	 */
	static Bundle getUpdateData(GameBarPlatform platform) {
		Bundle bundle = new Bundle();
		bundle.putString("packageName", platform.activity.getPackageName());
		bundle.putInt("gamebar_gravity", platform.gravity);
		return bundle;
	}

	private void postTask(Runnable runnable) {
		// While disabled, every queued action is dropped here, though connect still attempts the
		// bind.
		if (!this.enabled) {
			return;
		}
		this.workerHandler.post(runnable);
	}
}
