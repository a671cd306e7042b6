/*
 * Receives payment result broadcasts for the consume screen and maps the result code to the next
 * step. Only the payresult action is handled, and only when its taskid matches the activity's task
 * id; the Alipay processing flag is then cleared before branching. Success starts a promotion
 * query whose callback returns to the promotion check. 999 and unlisted codes go to payment
 * failure, and 1000 clears the pay flag, dismisses loading, cancels the consume and closes the
 * screen.
 */
package sylanix.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.ui.common.ConsumeActivity;
import com.taobao.api.internal.util.LogUtils;

/**
 * 接受支付结果
 */
public class PayResultReceiver extends BroadcastReceiver {


    final ConsumeActivity activity;

    public PayResultReceiver(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.d("SylaNixPay", "SylaNixPay onReceive action:" + action);
        if (!"com.yunos.tv.payment.action.payresult".equals(action)) {
            return;
        }

        // A missing taskid reads as 0, so it matches only when the activity's task id is also 0.
        long taskId = intent.getLongExtra("taskid", 0);
        LogUtils.d("SylaNixPay", "SylaNixPay onReceive taskId:" + taskId + ", mTaskId:" + ConsumeActivity.getTaskId(activity));
        // only handle the result of the task started by this activity
        if (taskId == ConsumeActivity.getTaskId(activity)) {
            ConsumeActivity.setAlipayProcessing(activity, false);
            // A missing result extra reads as 0 and lands in the default failure branch with an
            // unknown-reason message.
            switch (intent.getIntExtra("result", 0)) {
                case 1001:
                    LogUtils.d("SylaNixPay", "alitvpay, 付款成功:" + intent.getStringExtra("message"));
                    TopServiceAccessor.getInstance().getConsumePromotion(ConsumeActivity.getTokenInfo(activity), new ConsumePromotionCallback(this));
                    break;
                case 999:
                    LogUtils.d("SylaNixPay", "alitvpay, 付款失败:" + intent.getStringExtra("message"));
                    ConsumeActivity.invokeHandlePayFailure(activity, intent.getStringExtra("message"));
                    break;
                case 1000:
                    LogUtils.d("SylaNixPay", "alitvpay, 付款取消:" + intent.getStringExtra("message"));
                    ConsumeActivity.setPayInProgress(activity, false);
                    activity.dismissLoadingDialog();
                    LogUtils.d("consume", "Cancel from 支付宝");
                    activity.cancelConsume();
                    activity.finish();
                    break;

                default:
                    LogUtils.d("SylaNixPay", "alitvpay, 付款失败: 未知原因 ");
                    ConsumeActivity.invokeHandlePayFailure(activity, "未知原因");
                    break;
            }
        }
    }


}
