/*
 * Shows the install-failed alert and stores it in the waiter so DismissDialogRunnable can close
 * it. With cancelling disabled, the cancel listener fires only on an explicit cancel() call.
 */
package com.meizu.gamecenter.controller;

import android.app.AlertDialog;

final class ShowInstallFailedRunnable implements Runnable {
	TaskReturnWaiter host;

	ShowInstallFailedRunnable(TaskReturnWaiter waiter) {
		host = waiter;
	}

	@Override
	public final void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(host.activity);
		builder.setTitle("鬼火游戏框架安装失败");
		builder.setMessage("您取消了安装");
		builder.setPositiveButton("确定", new InstallFailedOkListener(this));
		builder.setCancelable(false);
		builder.setOnCancelListener(new InstallFailedCancelListener(this));
		host.dialog = builder.show();
	}
}
