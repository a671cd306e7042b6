/*
 * Lists the payment button kinds, each tied to a fixed label string that is used for lookup.
 */
package com.de.aligame.core.tv.tvservice;

import android.text.TextUtils;

public enum ConsumeType {
    PAY_BTN_TYPE_TAMLL_POINT ("TmallPoint"),   // 天猫积分
    PAY_BTN_TYPE_SNSCOIN ("SnSCoin"),          // SnS金币
    PAY_BTN_TYPE_ALIPAY ("Alipay"),            // 支付宝
    PAY_BTN_TYPE_LOAN ("Loan"),                //分期
    PAY_BTN_TYPE_DEPOSIT ("Balance"),          // 储值
    PAY_BTN_TYPE_QR_COD ("QrCode");            // 二维码

    private String label;
    public String getLabel() {
        return label;
    }
    ConsumeType(String label) {
        this.label = label;
    }
    /**
     * Scans values() in declaration order for an exact, case-sensitive match. A null or empty
     * label, or one that matches no constant, returns null; "Alipay" gives PAY_BTN_TYPE_ALIPAY,
     * while "alipay" gives null.
     */
    public static ConsumeType fromLabel(String label) {
        for (ConsumeType value : ConsumeType.values()) {
            if (!TextUtils.isEmpty(value.getLabel()) && !TextUtils.isEmpty(label) && value.getLabel().equals(label)) return value;
        }
        return null;
    }
}
