/*
 * Holds a game's app id and key, and rejects empty values at construction. Equality and hashing
 * cover both strings, so two instances with the same pair compare equal and hash alike.
 */
package com.meizu.gamecenter.controller;

import android.text.TextUtils;

public final class AppCredentials {
    private String appId;
    private String appKey;

    /**
     * 构造appcredentials实例
     * @param appId  application id
     * @param appKey application key
     */
    public AppCredentials(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
        // TextUtils.isEmpty is true for both null and "", so either missing value throws, and
        // every constructed instance has a non-empty id and key.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException("game appid/appkey cant be empty!");
        }
    }

    /**
     * 获取appid
     * @return appid
     */
    public final String getAppId() {
        return this.appId;
    }

    /**
     * 获取appkey
     * @return appkey
     */
    public final String getAppKey() {
        return this.appKey;
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof AppCredentials)) {
            return false;
        } else {
            AppCredentials other = (AppCredentials) object;
            return equalsNullSafe(this.appId, other.appId) && equalsNullSafe(this.appKey, other.appKey);
        }
    }

    @Override
    public final int hashCode() {
        // Calls hashCode directly because construction guarantees both fields are non-null; the
        // result is 31 times the id hash plus the key hash.
        return 31 * this.appId.hashCode() + this.appKey.hashCode();
    }

    private static boolean equalsNullSafe(String first, String second) {
        if (first == null) {
            return second == null;
        } else {
            return first.equals(second);
        }
    }
}
