/*
 * Runnable that captures a screenshot of the owner's activity and then wakes one thread waiting on
 * the owner's lock.
 */
package com.meizu.gamecenter.controller;

import com.meizu.util.device.GameUtils;

final class ReleaseNotifyTask implements Runnable {
    private GameBarPlatform owner;

    ReleaseNotifyTask(GameBarPlatform gameBarPlatform) {
        this.owner = gameBarPlatform;
    }

    @Override
    public final void run() {
        GameUtils.captureScreenshot(this.owner.activity);
        // notify must be called while holding the lock's monitor, or it throws
        // IllegalMonitorStateException.
        synchronized (this.owner.lock) {
            this.owner.lock.notify();
        }
    }
}
