/*
 * Serializable record of one payment request: amount, product id, name and count, payment type,
 * callback and return URLs, a callback payload, a description and an order id. It carries no
 * logic. Values go in through the six-argument constructor or the setters and come back unchanged
 * through the getters.
 */
package com.gardatro.gamesdk.model;

import java.io.Serializable;

/**
 * 支付信息实体类
 *
 */
public class GardaTroPayInfo implements Serializable {

    private int money;

    private String callbackInfo;

    private String returnUrl;

    private String callbackUrl;

    private int payType;

    private String goodsId;

    private String goodsName;

    private String desc;

    private String orderId;

    private int count;

    /**
     * Leaves every field at its Java default: null for the strings and zero for money, count and
     * payType.
     */
    public GardaTroPayInfo() {
    }

    /**
     * Parameter order differs from field order, with count before payType; callbackInfo,
     * returnUrl, desc and orderId stay null until their setters are called.
     */
    public GardaTroPayInfo(int money, String callbackUrl, String goodsId, String goodsName, int count, int payType) {
        this.money = money;
        this.callbackUrl = callbackUrl;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.count = count;
        this.payType = payType;
    }

    public String getCallbackInfo() {
        return callbackInfo;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public int getCount() {
        return count;
    }

    public String getDesc() {
        return desc;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getMoney() {
        return money;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPayType() {
        return payType;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setCallbackInfo(String callbackInfo) {
        this.callbackInfo = callbackInfo;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    /**
     * Prints all ten fields but puts payType last instead of in declaration order; null strings
     * appear as the text null.
     */
    @Override
    public String toString() {
        return "GardaTroPayInfo [money=" + money + ", callbackInfo=" + callbackInfo + ", returnUrl=" + returnUrl
                + ", callbackUrl=" + callbackUrl + ", goodsId=" + goodsId + ", goodsName=" + goodsName + ", desc="
                + desc + ", orderId=" + orderId + ", count=" + count + ", payType=" + payType + "]";
    }

}
