/*
 * Continues a login once the install step reports its result; the payload is the login listener.
 * On confirmation, a LoginController is started with the manager's stored credentials. Otherwise
 * the listener gets result code 2 and a fixed message.
 */
package com.meizu.gamecenter.controller;

import android.app.Activity;

import com.meizu.filetransfer.InstallResultCallback;
import com.meizu.gamecenter.sdk.MzLoginListener;

final class LoginCallbackAdapter implements InstallResultCallback {
    private GameCenterManager gameCenter;

    LoginCallbackAdapter(GameCenterManager gameCenterManager) {
        this.gameCenter = gameCenterManager;
    }

    @Override
    public final void onResult(Activity activity, Object payload, boolean confirmed) {
        // The cast assumes the payload is the listener that login2 passed in.
        MzLoginListener mzLoginListener = (MzLoginListener) payload;
        if (confirmed) {
            new LoginController(activity, mzLoginListener, this.gameCenter.gameInfo).startBinding();
        } else {
            mzLoginListener.onLoginResult(2, null, "用户取消");
        }
    }
}
