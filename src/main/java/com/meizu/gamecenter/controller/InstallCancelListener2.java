package com.meizu.gamecenter.controller;

import android.content.DialogInterface;

final class InstallCancelListener2 implements DialogInterface.OnCancelListener {
	private InstallWaitTask owner;

	InstallCancelListener2(InstallWaitTask installWaitTask) {
		this.owner = installWaitTask;
	}

	/**
	 * The flag is set before cancel(true) interrupts the sleep, so the loop stops at its next
	 * check.
	 */
	public final void onCancel(DialogInterface dialog) {
		this.owner.cancelled = true;
		this.owner.installer.notifyResult(false);
		this.owner.cancel(true);
	}
}
