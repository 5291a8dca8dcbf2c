/*
 * Holds the signed-in account's name, uid and token, set once in the constructor and never
 * changed, since there are no setters.
 */
package com.meizu.gamecenter.sdk;

/**
 * 登录成功后的账号信息
 */
public class MzAccountInfo {
    private String name;
    private String uid;
    private String token;

    public MzAccountInfo(String name, String uid, String token) {
        this.name = name;
        this.uid = uid;
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
