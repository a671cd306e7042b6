/*
 * Stateless helpers for the checkout screens: building result data, choosing the payment type from
 * a TokenBean, formatting dates, checking connectivity and styling text.
 */
package sylanix.sdk;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.de.aligame.core.tv.models.TokenBean;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 收银台工具方法
 */
public class ConsumeUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 结果/二次确认界面的数据：标题放在orderId，副标题放在outTradeNo
     */
    public static ConsumeResult buildResult(Context context, int status, String title, String subtitle, boolean firstLoan, boolean safeLockTip) {
        ConsumeResult result = new ConsumeResult();
        result.setStatus(status);
        result.setOrderId(title);
        result.setOutTradeNo(subtitle);
        return result;
    }

    /**
     * 根据tp返回当前支持的支付方式：0 无，1 余额，2 先用后付，3 仅淘宝币，4 先用后付和支付宝，5 支付宝
     */
    public static int getPayType(TokenBean token) {
        // Cases are checked in priority order and the first match wins. Example: deposit 1200, det
        // 200, quantity 1000 gives 1000 >= 1000, so balance (1) is returned even if other ways are
        // supported.
        if (token.isSupportBaodian() && token.getDeposit() - token.getDet() >= token.getConsumeQuantity()) {
            return 1;
        }
        // Credit is blocked only for a credit user whose loan expired or whose first debt is
        // unpaid; a blocked user falls through to the isSupportAlipay case (5), then T coin (3),
        // then none (0).
        boolean loanBlocked = token.isIsUserCredit() && (token.isIsLoanExpaired() || token.isFirstDebtNotPay());
        if (token.isSupportCreditSwitch() && !loanBlocked) {
            return token.isSupportAlipay() ? 4 : 2;
        }
        if (token.isSupportAlipay()) {
            return 5;
        }
        return token.isSupportTCoin() ? 3 : 0;
    }

    // 是否开通自动还款：没有对应的配置，按已开通处理
    public static boolean isAutoPaySupported() {
        return true;
    }

    public static String formatDate(long time) {
        // A new formatter is made on each call and uses the default time zone; for example, 0
        // formats as 1970-01-01 in UTC.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // False both when there is no active network and when the active one is not connected.
        return info != null && info.isConnected();
    }

    /**
     * 高亮文字中的part部分
     */
    public static CharSequence highlightSubstring(String text, String part) {
        SpannableString span = new SpannableString(text);
        // Only the first occurrence is colored; a null or absent part leaves the text unstyled.
        int start = part == null ? -1 : text.indexOf(part);
        if (start >= 0) {
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#FFD10000")), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * 按钮文字：标题一行，副标题一行
     */
    public static CharSequence buildTitleWithSubtitle(String title, String subtitle) {
        return title + "\n" + subtitle;
    }
}
