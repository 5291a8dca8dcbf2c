/*
 * Shows a progress dialog while polling once a second, for up to ten seconds, whether the
 * framework is installed. It then reports success, or on timeout calls onInstallTimeout and
 * prompts the install again. A user cancel ends the loop early.
 */
package com.meizu.gamecenter.controller;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.meizu.auth.log.LogManager;

final class InstallWaitTask extends AsyncTask {
	FrameworkInstaller installer;
	boolean cancelled = false;
	private ProgressDialog progressDialog;

	protected InstallWaitTask(FrameworkInstaller installer) {
		this.installer = installer;
		this.progressDialog = LogManager.createProgressDialog(installer.activity, "请稍等");
		this.progressDialog.setOnCancelListener(new InstallWaitCancelListener(this));
		this.progressDialog.show();
	}

	protected final Object doInBackground(Object... params) {
		return this.waitForInstall();
	}

	/*
	 * 等待安装完成 最长等待10s
	 */
	private Void waitForInstall() {
		// The check comes after each sleep, so an install finishing 3.5 s in is seen on the fourth
		// pass, i = 3.
		for (int i = 0; i < 10; i++) {
			try {
				Log.w("AppInstaller", "wait install g s...: " + i);
				// The interrupt from cancel(true) lands here; catching it lets the loop reach the
				// cancelled check and break.
				Thread.sleep(1000);
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
			if (this.cancelled) {
				break;
			}
			if (FrameworkInstaller.isFrameworkInstalled(this.installer.activity)) {
				break;
			}
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		progressDialog.dismiss();
		// A cancel has already reported failure through InstallWaitCancelListener, so nothing more
		// is reported here.
		if (this.cancelled) {
			return;
		} else {
			if (FrameworkInstaller.isFrameworkInstalled(this.installer.activity)) {
				this.installer.notifyResult(true);
			} else {
				FrameworkInstaller.onInstallTimeout();
				this.installer.promptInstall(this.installer.apkFileName);
			}
		}
	}
}
