/*
 * Mutable holder for the four string values returned by an online charge: a redirect URL, the
 * tbOrderId and alipayOrderId order identifiers and a payInfo string. Each getter and setter only
 * reads or writes its own field, and every field is null until it is set.
 */
package com.de.aligame.core.tv.models.mtop;

/**
 * 在线充值返回的信息
 */
public class MtopCoinChargeOrder {
    private String redirectUrl;
    private String tbOrderId;
    private String alipayOrderId;
    private String payInfo;

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getTbOrderId() {
        return tbOrderId;
    }

    public void setTbOrderId(String tbOrderId) {
        this.tbOrderId = tbOrderId;
    }

    public String getAlipayOrderId() {
        return alipayOrderId;
    }

    public void setAlipayOrderId(String alipayOrderId) {
        this.alipayOrderId = alipayOrderId;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
