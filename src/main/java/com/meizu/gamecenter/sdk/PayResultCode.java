package com.meizu.gamecenter.sdk;

/**
 * 支付的结果码
 */
public class PayResultCode {

    //修正返回的错误码，规则与 LoginResultCode 相同
    public static int fixCode(int error) {
        return LoginResultCode.fixCode(error);
    }
}
