/*
 * Flattens an MzBuyInfo plus the caller's app id and key into an Android Bundle of string, long
 * and int entries under fixed key names. toBundle reads the MzBuyInfo getters when it runs, so
 * edits made to that object before the call appear in the result.
 */
package com.meizu.gamecenter.sdk;

import android.os.Bundle;

public final class PaymentBundleBuilder {
    private MzBuyInfo buyInfo;

    private String appId;

    private String appKey;

    /**
     * buyInfo is not checked here; if it is null, toBundle throws NullPointerException at its
     * first getter call.
     */
    public PaymentBundleBuilder(MzBuyInfo buyInfo, String appId, String appKey) {
        this.buyInfo = buyInfo;
        this.appId = appId;
        this.appKey = appKey;
    }

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();

        bundle.putString("orderId", this.buyInfo.getOrderId());
        bundle.putString("cpInfo", this.buyInfo.getCpUserInfo());
        bundle.putString("amount", this.buyInfo.getOrderAmount());
        bundle.putLong("createTime", this.buyInfo.getCreateTime());

        bundle.putString("productId", this.buyInfo.getProductId());
        bundle.putString("productSubject", this.buyInfo.getProductSubject());
        bundle.putString("productBody", this.buyInfo.getProductBody());
        bundle.putString("productUnit", this.buyInfo.getProductUnit());
        bundle.putInt("buyCount", this.buyInfo.getBuyCount());
        bundle.putString("perPrice", this.buyInfo.getPerPrice());

        bundle.putString("signType", this.buyInfo.getSignType());
        bundle.putString("sign", this.buyInfo.getSign());

        // orderAppid and orderUid come from the MzBuyInfo, while appid and appkey below come from
        // the constructor, so both pairs are written.
        bundle.putString("orderAppid", this.buyInfo.getAppid());
        bundle.putString("orderUid", this.buyInfo.getUserUid());
        bundle.putInt("payType", this.buyInfo.getPayType());

        bundle.putString("appid", this.appId);
        bundle.putString("appkey", this.appKey);

        return bundle;
    }
}
