/*
 * Defines the integer result codes for account login and folds raw error values onto them.
 */
package com.meizu.gamecenter.sdk;

/**
 * 账号登录的结果码
 * 
 */
public class LoginResultCode {

	/** 登录成功 */
    public final static int LOGIN_SUCCESS = 0;
    /** 网络异常 */
    public final static int LOGIN_ERROR_NETWORK_ERROR = 1;
    /** 登录取消 */
    public final static int LOGIN_ERROR_CANCEL = 2;
    /** 错误请求 */
    public final static int LOGIN_ERROR_BAD_REQUEST = 3;
    /** 授权错误 */
    public final static int LOGIN_ERROR_AUTH_ERROR = 4;
    /** 游戏校验错误错误 */
    public final static int LOGIN_ERROR_GAME_VERIFY_ERROR = 5;
    /** 游戏中心服务不可用 */
    public final static int LOGIN_ERROR_SERVICE_NOT_AVAILABLE = 100;
    /** 其他原因,当没有被定义的错误都返回这个错误码 */
    public final static int LOGIN_ERROR_EXCEPTION = 101;
    
    //修正返回的错误码
    public static int fixCode(int error) {
    	// Only codes 1 to 5 pass through unchanged; anything else, such as 100 or -1, becomes
    	// LOGIN_ERROR_EXCEPTION (101).
    	if(error > 0 && error <= 5) {
    		return error;
    	}
    	else{
    		return LOGIN_ERROR_EXCEPTION;
    	}
    }
}
