package com.de.aligame.core.ui.common;

import sylanix.sdk.ConsumePromotionCallback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.internal.util.LogUtils;

/**
 * 接受支付结果
 */
public class ConsumeActivity$6 extends BroadcastReceiver {
    public final ConsumeActivity this$0;

    public ConsumeActivity$6(ConsumeActivity activity) {
        this$0 = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.d("SylaNixPay", "SylaNixPay onReceive action:" + action);
        if ("com.yunos.tv.payment.action.payresult".equals(action)) {
            long taskId = intent.getLongExtra("taskid", 0L);
            LogUtils.d("SylaNixPay", "SylaNixPay onReceive taskId:" + taskId + ", mTaskId:" + ConsumeActivity.getTaskId(this$0));
            if (taskId != ConsumeActivity.getTaskId(this$0))
                return;
            ConsumeActivity.setAlipayProcessing( this$0,false);
            switch (intent.getIntExtra("result", 0)) {
            case 999:
                LogUtils.d("SylaNixPay", "alitvpay, 付款失败:" + intent.getStringExtra("message"));
                ConsumeActivity.invokeHandlePayFailure(this$0 ,intent.getStringExtra("message"));
                return;
            case 1000: {
                LogUtils.d("SylaNixPay", "alitvpay, 付款取消:" + intent.getStringExtra("message"));
                ConsumeActivity.setPayInProgress(this$0 ,false);
                this$0 .dismissLoadingDialog();
                LogUtils.d("consume", "Cancel from 支付宝");
                this$0 .cancelConsume();
                this$0 .finish();
                return;
            }
            case 1001:
                LogUtils.d("SylaNixPay", "alitvpay, 付款成功:" + intent.getStringExtra("message"));
                TopServiceAccessor.getInstance().getConsumePromotion(ConsumeActivity.getTokenInfo(this$0),  
                new ConsumePromotionCallback(this));
                return;
            default:
                LogUtils.d("SylaNixPay", "alitvpay, 付款失败: 未知原因 ");
                ConsumeActivity.invokeHandlePayFailure(this$0 ,"未知原因");
                return;
            }
        }
    }

}
