package com.meizu.gamecenter.controller;

import android.app.Activity;

final class ShowInstallFailedRunnable implements Runnable {
	TaskReturnWaiter host;

	ShowInstallFailedRunnable(TaskReturnWaiter taskreturnwaiter) {
		host = taskreturnwaiter;
	}

	/**
	 * Shows the failure dialog and keeps it in host.dialog so DismissDialogRunnable can close it
	 * later.
	 */
	@Override
	public final void run() {
		TaskReturnWaiter taskreturnwaiter = host;
		Activity activity = host.activity;
		android.content.DialogInterface.OnClickListener onclicklistener = new InstallFailedOkListener(this);
		android.content.DialogInterface.OnCancelListener oncancelistener = new InstallFailedCancelListener(this);
		String s = "鬼火游戏框架安装失败";
		String s1 = "您取消了安装";
		String s2 = "确定";
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
		if (s.length() > 0) {
			builder.setTitle(s);
		}
		builder.setMessage(s1);
		builder.setPositiveButton(s2, onclicklistener);
		// Back cannot dismiss the dialog, so the OK button is the way out. Both listeners run the
		// same steps.
		builder.setCancelable(false);
		builder.setOnCancelListener(oncancelistener);
		taskreturnwaiter.dialog = builder.show();
	}
}
