/*
 * Sends consume outcomes as custom tracking hits through UtEventTracker. reportConsume routes by
 * ConsumeType to a per-category reporter. Each reporter sends event 15202 with the value as text,
 * a category, a success or fail status and a label. For Alipay and loan payments, any excess of
 * the first amount over the second is also reported as a deposit.
 */
package sylanix.sdk;

import android.text.TextUtils;

import com.de.aligame.core.tv.tvservice.ConsumeType;

public class ConsumeReporter {

    private static void report(int eventId, String value, String category, String status, String label) {
        UtEventTracker.trackCustomHit(eventId, value, category, status, label);
    }

    private static void reportBaodian(long value, boolean success) {
        report(15202, String.valueOf(value), "BAODIAN", success ? "success" : "fail", "baodian");
    }

    private static void reportByType(ConsumeType type, long value, boolean success) {
        // DEPOSIT shares the BAODIAN reporter with ALIPAY; any unlisted type falls through to the
        // default label.
        switch (type) {
            case PAY_BTN_TYPE_LOAN:
                reportCredit(value, success);
                break;
            case PAY_BTN_TYPE_ALIPAY:
            case PAY_BTN_TYPE_DEPOSIT:
                reportBaodian(value, success);
                break;
            case PAY_BTN_TYPE_SNSCOIN:
                reportTaoJinBi(value, success);
                break;
            case PAY_BTN_TYPE_TAMLL_POINT:
                reportTmPoints(value, success);
                break;
            default:
                reportDefault(value, success);
                break;
        }
    }

    public static void reportConsume(ConsumeType type, Long param, Long amount, boolean success) {
        switch (type) {
            case PAY_BTN_TYPE_ALIPAY:
            case PAY_BTN_TYPE_LOAN: {
                // The part not covered by the payment itself is reported as a deposit
                long value = 0L;
                // Both Longs are unboxed, so neither may be null. Param 500 with amount 300
                // reports 200 as a deposit and 300 under the payment type, while param 300 with
                // amount 500 reports no deposit.
                if (param > amount)
                    value = param - amount;

                reportByName(ConsumeType.PAY_BTN_TYPE_DEPOSIT.getLabel(), value, success);
                reportByType(type, amount, success);
                break;
            }
            default:
                reportByType(type, param, success);
                break;
        }
    }

    private static void reportByName(String name, long value, boolean success) {
        // Skips empty names and non-positive values; an unknown name makes valueOf throw, which is
        // swallowed so nothing is reported.
        if (TextUtils.isEmpty(name) || value <= 0L)
            return;

        try {
            ConsumeType type = ConsumeType.valueOf(name);
            reportByType(type, value, success);
        } catch (Exception ignored) {
        }
    }

    private static void reportCredit(long value, boolean success) {
        report(15202, String.valueOf(value), "BAODIAN", success ? "success" : "fail", "credit");
    }

    private static void reportDefault(long value, boolean success) {
        report(15202, String.valueOf(value), "BAODIAN", success ? "success" : "fail", "default");
    }

    private static void reportTmPoints(long value, boolean success) {
        report(15202, String.valueOf(value), "TMPoints", success ? "success" : "fail", "TMPoints");
    }

    private static void reportTaoJinBi(long value, boolean success) {
        report(15202, String.valueOf(value), "TaoJinBi", success ? "success" : "fail", "TaoJinBi");
    }
}
