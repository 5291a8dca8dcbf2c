package com.meizu.gamecenter.sdk;

/**
 * 登录结果回调
 */
public interface MzLoginListener {
    /**
     * @param code    LoginResultCode 中的结果码
     * @param account 登录成功时的账号，否则为 null
     * @param errorMessage 失败原因，成功时为 null
     */
    void onLoginResult(int code, MzAccountInfo account, String errorMessage);
}
