/*
 * Payment client on the same service base as LoginController. invokeService builds the request
 * bundle from the purchase and credentials, adds the package name and sends it through
 * AuthService.revoke. Every outcome reaches the listener with the original purchase object:
 * success, unknown reply, error code or service fault. No branch retries.
 */
package com.meizu.gamecenter.controller;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.meizu.auth.AuthResponse;
import com.meizu.auth.AuthService;
import com.meizu.gamecenter.sdk.MzBuyInfo;
import com.meizu.gamecenter.sdk.MzPayListener;
import com.meizu.gamecenter.sdk.PayResultCode;
import com.meizu.gamecenter.sdk.PaymentBundleBuilder;

public final class PayController extends AbstractServiceClient {
    private MzPayListener listener;
    private MzBuyInfo buyInfo;

    public PayController(Activity activity, MzPayListener mzPayListener, AppCredentials appCredentials, MzBuyInfo mzBuyInfo) {
        super(activity, appCredentials);
        this.listener = mzPayListener;
        this.buyInfo = mzBuyInfo;
        // Both must be non-null; the check runs after super and before any binding.
        if (this.listener == null || this.buyInfo == null) {
            throw new IllegalArgumentException("Params cant be null!");
        }
    }

    @Override
    public final void onResult(Bundle bundle) {
        // Only the presence of paySuccess matters, not its value; any other reply is reported as
        // code 101.
        if (bundle.containsKey("paySuccess")) {
            this.listener.onPayResult(0, this.buyInfo, null);
        } else {
            this.listener.onPayResult(101, this.buyInfo, "游戏服务发生异常");
        }
    }

    @Override
    public final void onError(int code, String message) {
        Log.e("PayController", "service error : " + message + " , " + code);
        // PayResultCode.fixCode maps the service code before it reaches the listener.
        this.listener.onPayResult(PayResultCode.fixCode(code), this.buyInfo, message);
    }

    @Override
    public final void onServiceReady() {
        Log.e("PayController", "service exception.");
        this.listener.onPayResult(100, this.buyInfo, "游戏服务发生异常");
    }

    @Override
    protected final void invokeService(AuthService authService, AuthResponse authResponse) {
        String packageName = this.activity.getPackageName();
        Bundle bundle = new PaymentBundleBuilder(this.buyInfo, this.appCredentials.getAppId(), this.appCredentials.getAppKey()).toBundle();
        // Added after toBundle, so it overwrites any packageName key the builder may have set.
        bundle.putString("packageName", packageName);
        authService.revoke(bundle, authResponse);
    }
}
