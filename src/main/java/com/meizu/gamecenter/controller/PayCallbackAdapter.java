/*
 * Continues a payment once the install step reports its result; the payload is the Pair of
 * listener and purchase built by payOnline2. On confirmation, a PayController is started with the
 * stored credentials. Otherwise the listener gets code 2, the same purchase and a fixed message.
 */
package com.meizu.gamecenter.controller;

import android.app.Activity;
import android.util.Pair;

import com.meizu.filetransfer.InstallResultCallback;
import com.meizu.gamecenter.sdk.MzBuyInfo;
import com.meizu.gamecenter.sdk.MzPayListener;

final class PayCallbackAdapter implements InstallResultCallback {
    private GameCenterManager gameCenter;

    PayCallbackAdapter(GameCenterManager gameCenterManager) {
        this.gameCenter = gameCenterManager;
    }

    @Override
    public final void onResult(Activity activity, Object payload, boolean confirmed) {
        Pair pair = (Pair) payload;
        if (confirmed) {
            new PayController(activity, (MzPayListener) pair.first, this.gameCenter.gameInfo, (MzBuyInfo) pair.second).startBinding();
        } else {
            ((MzPayListener) pair.first).onPayResult(2, (MzBuyInfo) pair.second, "用户取消");
        }
    }
}
