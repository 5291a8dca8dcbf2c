/*
 * Runnable carrying one report request onto a background thread; run posts through the owner's
 * buildAndPostLog only for types 1 and 6, with empty content.
 */
package com.meizu.auth.log;

final class LogTask implements Runnable {
	private LogManager owner;
	
	private final int type;
	private final String packageName, signKey, appId;

	LogTask(LogManager owner, int type, String packageName, String signKey, String appId) {
		this.owner = owner;
		this.type = type;
		this.packageName = packageName;
		this.signKey = signKey;
		this.appId = appId;
	}

	public final void run() {
		if(type == 1 || type == 6){
			owner.buildAndPostLog(packageName, signKey, appId, type, "");
		}
	}
}
