package com.meizu.gamecenter.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.meizu.auth.log.LogManager;
import com.meizu.filetransfer.InstallResultCallback;
import com.meizu.util.device.GameUtils;

import java.io.File;

/**
 * Makes sure the game-center service app is installed before a job goes on: asks the user,
 * downloads the APK, opens the system installer and waits for the package. The callback gets
 * the outcome on the main thread.
 */
final class FrameworkInstaller implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
	static final String FRAMEWORK_PACKAGE = "com.meizu.gamecenter.service";
	private static final String APK_NAME = "GameCenterService.apk";

	Activity activity;
	String apkFileName;
	private Object payload;
	private InstallResultCallback callback;
	private Handler mainHandler;

	FrameworkInstaller(Activity activity, Object payload, InstallResultCallback callback) {
		this.activity = activity;
		this.payload = payload;
		this.callback = callback;
		this.apkFileName = new File(activity.getCacheDir(), APK_NAME).getPath();
		this.mainHandler = new Handler(Looper.getMainLooper());
	}

	static boolean isFrameworkInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(FRAMEWORK_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	final void checkAndInstall() {
		if (isFrameworkInstalled(activity)) {
			notifyResult(true);
			return;
		}
		LogManager.createAlertDialog(activity, "安装游戏框架", "使用游戏服务需要先安装游戏框架，是否下载安装？",
				"安装", "取消", this, this, this);
	}

	/**
	 * The install button downloads the APK on a worker thread; the cancel button gives up.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which != DialogInterface.BUTTON_POSITIVE) {
			notifyResult(false);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}).start();
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		notifyResult(false);
	}

	private void download() {
		boolean downloaded = false;
		try {
			String url = LogManager.getServerUrl() + "/game/framework/" + APK_NAME;
			downloaded = new GameUtils(url, apkFileName).download();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!downloaded) {
			notifyResult(false);
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				promptInstall(apkFileName);
			}
		});
	}

	/**
	 * Waits on a worker thread while the system installer runs; once the package has arrived,
	 * InstallWaitTask waits for it to be usable.
	 */
	final void promptInstall(final String apk) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!new TaskReturnWaiter(activity, apk, mainHandler).waitForResult()) {
					notifyResult(false);
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						new InstallWaitTask(FrameworkInstaller.this).execute();
					}
				});
			}
		}).start();
	}

	final void notifyResult(final boolean confirmed) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(activity, payload, confirmed);
			}
		});
	}

	static void onInstallTimeout() {
		Log.w("FrameworkInstaller", "framework install wait timed out");
	}
}
