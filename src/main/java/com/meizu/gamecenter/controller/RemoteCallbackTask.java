/*
 * Runnable that pushes the owner's current update data to the remote game bar service when one is
 * available.
 */
package com.meizu.gamecenter.controller;

import android.os.RemoteException;

import com.meizu.gamebar.GameBarService;

final class RemoteCallbackTask implements Runnable {
    private GameBarPlatform owner;

    RemoteCallbackTask(GameBarPlatform gameBarPlatform) {
        this.owner = gameBarPlatform;
    }

    @Override
    public final void run() {
        // getService() may return null; the update is then skipped.
        GameBarService gameBarService = (GameBarService) this.owner.service.getService();
        // A RemoteException from the remote call is swallowed, so a failed call costs only this
        // one update.
        try {
            if (gameBarService != null) {
                gameBarService.onUpdate(GameBarPlatform.getUpdateData(this.owner));
            }
        } catch (RemoteException e) {
        }
    }
}
