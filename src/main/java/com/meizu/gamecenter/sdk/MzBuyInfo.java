package com.meizu.gamecenter.sdk;

import android.text.TextUtils;

/**
 * @brief 支付请求参数
 * 
 */
public class MzBuyInfo {
    // 应用包名
    private String mAppid = "";
    // 用户名 用户的uid
    private String mUid = "";
    // 订单Id
    private String mOrderId = "";
    // 交易金额
    private String mAmount = "";
    // 订单交易时间
    private long mCreateTime = 0;
    // 签名类型
    private String mSignType = "";
    // 支付签名
    private String mSign = "";

    // CP定义的用户信息
    private String mCpUserInfo = "";

    // 支付方式
    private int mPayType = 0;

    // 购买的商品ID
    private String mProductId = "";
    // 购买的商品标题
    private String mProductSubject = "";
    // 购买的商品内容描述
    private String mProductBody = "";
    // 购买的商品数量单位(如:个，个月，点)
    private String mProductUnit = "";
    // 购买开发的数量
    private int mBuyCount = 0;
    // 获取购买商品单个价格
    private String mPerPrice = "";

    /**
     * 订单是否有效
     * 
     * @return
     */
    public boolean isInfoValid() {
        // Only orderId, sign, signType, appid and uid are required. Amount, create time, pay type
        // and the product fields are not checked. TextUtils.isEmpty treats null as empty, so
        // passing null to a required setter makes the order invalid.
        if (TextUtils.isEmpty(mOrderId) || TextUtils.isEmpty(mSign)
                || TextUtils.isEmpty(mSignType) || TextUtils.isEmpty(mAppid)
                || TextUtils.isEmpty(mUid)) {
            return false;
        }
        return true;
    }

    /**
     * 设置游戏应用
     * 
     * @param appId
     *            当前游戏的包名
     * @return
     */
    public MzBuyInfo setAppid(String appId) {
        // Every setter returns this so calls can be chained. Fields start as "" or 0, so a getter
        // returns null only if null was set.
        this.mAppid = appId;
        return this;
    }

    /**
     * 设置支付时的用户
     * 
     * @param buyerId
     *            当前支付的买家的id
     * @return
     */
    public MzBuyInfo setUserUid(String buyerId) {
        this.mUid = buyerId;
        return this;
    }

    /**
     * 设置订单
     * 
     * @param orderId
     *            当前订单的id
     * @return
     */
    public MzBuyInfo setOrderId(String orderId) {
        this.mOrderId = orderId;
        return this;
    }

    /**
     * 设置备注
     * 
     * @param notice
     *            当前订单的备注，可以为空
     * @return
     */
    public MzBuyInfo setCpUserInfo(String notice) {
        // Not checked by isInfoValid, so it may be left empty.
        this.mCpUserInfo = notice;
        return this;
    }

    /**
     * 指定支付方式
     * 
     * @param payType
     *            支付方式
     * @return
     */
    public MzBuyInfo setPayType(int payType) {
        this.mPayType = payType;
        return this;
    }

    /**
     * 设置订单的金额
     * 
     * @param amount
     *            当前订单对应的金额
     * @return
     */
    public MzBuyInfo setOrderAmount(String amount) {
        // The amount is kept as a string and is not checked here for format or for being empty.
        this.mAmount = amount;
        return this;
    }

    /***
     * 设置订单的生成时间
     * 
     * @param time
     *            当前订单创建时间
     * @return
     */
    public MzBuyInfo setCreateTime(long time) {
        // Stored as given, with no range check; it stays 0 unless set.
        this.mCreateTime = time;
        return this;
    }

    /**
     * @return 获取提交支付的游戏应用包名
     */
    public String getAppid() {
        return mAppid;
    }

    /**
     * 获取支付的用户id
     * 
     * @return
     */
    public String getUserUid() {
        return mUid;
    }

    /**
     * 获取订单Id
     * 
     * @return
     */
    public String getOrderId() {
        return mOrderId;
    }

    /**
     * 获取设置的备注
     * 
     * @return
     */
    public String getCpUserInfo() {
        return mCpUserInfo;
    }

    /**
     * 获取交易金额
     * 
     * @return
     */
    public String getOrderAmount() {
        return mAmount;
    }

    /**
     * 获取订单交易时间
     * 
     * @return
     */
    public long getCreateTime() {
        return mCreateTime;
    }

    /**
     * 获取签名类型
     * 
     * @return
     */
    public String getSignType() {
        return mSignType;
    }

    /**
     * 获取签名
     * 
     * @return
     */
    public String getSign() {
        return mSign;
    }

    /**
     * 获取支付方式
     * 
     * @return
     */
    public int getPayType() {
        return mPayType;
    }

    /**
     * 获取购买的商品id
     *
     * @return
     */
    public String getProductId() {
        return mProductId;
    }

    /**
     * 设置购买的商品id,可为空
     *
     * @param productId
     * @return
     */
    public MzBuyInfo setProductId(String productId) {
        this.mProductId = productId;
        return this;
    }

    /**
     * 获取购买的商品标题
     *
     * @return
     */
    public String getProductSubject() {
        return mProductSubject;
    }

    /**
     * 设置购买的商品标题,可为空
     *
     * @param productSubject
     * @return
     */
    public MzBuyInfo setProductSubject(String productSubject) {
        this.mProductSubject = productSubject;
        return this;
    }

    /**
     * 获取购买商品内容描述
     *
     * @return
     */
    public String getProductBody() {
        return mProductBody;
    }

    /**
     * 设置购买商品内容描述, 可为空
     *
     * @param productBody
     * @return
     */
    public MzBuyInfo setProductBody(String productBody) {
        this.mProductBody = productBody;
        return this;
    }

    /**
     * 获取购买商品数量单位
     *
     * @return
     */
    public String getProductUnit() {
        return mProductUnit;
    }

    /**
     * 设置购买商品数量的单位, 可为空
     *
     * @param productUnit
     * @return
     */
    public MzBuyInfo setProductUnit(String productUnit) {
        this.mProductUnit = productUnit;
        return this;
    }

    /**
     * 获取购买商品数量
     *
     * @return
     */
    public int getBuyCount() {
        return mBuyCount;
    }

    /**
     * 设置购买的商品数量, 默认为0
     *
     * @param buyCount
     * @return
     */
    public MzBuyInfo setBuyCount(int buyCount) {
        // Not compared with the amount or the unit price here.
        this.mBuyCount = buyCount;
        return this;
    }

    /**
     * 获取购买商品的单价
     *
     * @return
     */
    public String getPerPrice() {
        return mPerPrice;
    }

    /**
     * 设置购买商品的单价, 可为空
     *
     * @param perPrice
     * @return
     */
    public MzBuyInfo setPerPrice(String perPrice) {
        this.mPerPrice = perPrice;
        return this;
    }

    /**
     * isInfoValid requires a non-empty sign type.
     */
    public MzBuyInfo setSignType(String signType) {
        this.mSignType = signType;
        return this;
    }

    /**
     * isInfoValid requires a non-empty sign. It is stored exactly as given and not computed here.
     */
    public MzBuyInfo setSign(String sign) {
        this.mSign = sign;
        return this;
    }

}
