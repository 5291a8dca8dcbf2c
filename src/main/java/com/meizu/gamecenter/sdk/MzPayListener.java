package com.meizu.gamecenter.sdk;

/**
 * 支付结果回调
 */
public interface MzPayListener {
    /**
     * @param code    PayResultCode.fixCode 修正后的结果码，0 为成功
     * @param buyInfo 发起支付时的订单
     * @param errorMessage 失败原因，成功时为 null
     */
    void onPayResult(int code, MzBuyInfo buyInfo, String errorMessage);
}
