/*
 * Login client for the authorization service, built on AbstractServiceClient. invokeService sends
 * the package name and app credentials through AuthService.authorize. The reply arrives in
 * onResult, onError or onServiceReady. Each of these calls the login listener exactly once, except
 * for the retry case, which binds again.
 */
package com.meizu.gamecenter.controller;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.meizu.auth.AuthResponse;
import com.meizu.auth.AuthService;
import com.meizu.gamecenter.sdk.LoginResultCode;
import com.meizu.gamecenter.sdk.MzAccountInfo;
import com.meizu.gamecenter.sdk.MzLoginListener;

public final class LoginController extends AbstractServiceClient {
    private MzLoginListener listener;

    public LoginController(Activity activity, MzLoginListener mzLoginListener, AppCredentials appCredentials) {
        super(activity, appCredentials);
        this.listener = mzLoginListener;
        // Checked after super runs; a null listener throws before any binding starts.
        if (this.listener == null) {
            throw new IllegalArgumentException("MzLoginListener cant be null!");
        }
    }

    @Override
    protected final void onResult(Bundle bundle) {
        // All three keys are required for success. A reply with only some of them falls through to
        // the retry or unknown-error branches.
        if (bundle.containsKey("accountName") && bundle.containsKey("accountUid") && bundle.containsKey("authToken")) {
            MzAccountInfo mzAccountInfo = new MzAccountInfo(bundle.getString("accountName"), bundle.getString("accountUid"),
                    bundle.getString("authToken"));
            this.listener.onLoginResult(0, mzAccountInfo, null);
            return;
        }
        if (bundle.containsKey("retry")) {
            // A retry key restarts the whole binding and service call. This class puts no limit on
            // how many times that can repeat.
            startBinding();
        } else {
            this.listener.onLoginResult(101, null, "未知异常");
        }
    }

    @Override
    protected final void onError(int code, String message) {
        Log.e("LoginController", "service error : " + message + " , " + code);
        // LoginResultCode.fixCode maps the service code before it reaches the listener.
        this.listener.onLoginResult(LoginResultCode.fixCode(code), null, message);
    }

    /**
     * Despite its name, this reports failure: it logs and gives the listener code 100.
     */
    @Override
    protected final void onServiceReady() {
        Log.e("LoginController", "service exception");
        this.listener.onLoginResult(100, null, "游戏服务发生异常");
    }

    @Override
    protected final void invokeService(AuthService authService, AuthResponse authResponse) {
        String packageName = this.activity.getPackageName();
        Bundle bundle = new Bundle();
        bundle.putString("packageName", packageName);
        bundle.putString("appid", this.appCredentials.getAppId());
        bundle.putString("appkey", this.appCredentials.getAppKey());
        authService.authorize(bundle, authResponse);
    }
}
