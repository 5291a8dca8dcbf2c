/*
 * Sets the flag the polling loop checks, reports failure to the installer, then cancels the task
 * with interruption, so onPostExecute will not run.
 */
package com.meizu.gamecenter.controller;

import android.content.DialogInterface;

final class InstallWaitCancelListener implements DialogInterface.OnCancelListener {
	private InstallWaitTask owner;

	InstallWaitCancelListener(InstallWaitTask installWaitTask) {
		this.owner = installWaitTask;
	}

	public final void onCancel(DialogInterface dialog) {
		this.owner.cancelled = true;
		this.owner.installer.notifyResult(false);
		this.owner.cancel(true);
	}
}
