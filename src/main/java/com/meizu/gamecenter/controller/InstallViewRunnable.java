package com.meizu.gamecenter.controller;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Opens the system package installer for the APK whose path is held in host.apkPath.
 */
final class InstallViewRunnable implements Runnable {
	private TaskReturnWaiter host;

	InstallViewRunnable(TaskReturnWaiter waiter) {
		this.host = waiter;
	}

	@Override
	public final void run() {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(new File(this.host.apkPath)), "application/vnd.android.package-archive");
		this.host.activity.startActivity(intent);
	}
}
