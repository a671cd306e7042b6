package com.de.aligame.core.ui.common;

import sylanix.sdk.ConsumeBaseTimerTask;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.de.aligame.core.mc.global.McConfig;
import com.taobao.api.internal.util.LogUtils;

import java.util.List;
import java.util.Timer;

public abstract class ConsumeBaseActivity extends BaseActivity {

    public static class PayResult{
        private boolean success;
        private String message;
        public PayResult(boolean success,String message){
            this.success=success;
            this.message=message;
        }
        public boolean getSuccess(){
            return success;
        }
        public String getMessage(){
            return message;
        }

        @Override
        public String toString() {
            return "PayResul [result=" + success + ", msg=" + message + "]";
        }
    }
    protected abstract void cancelConsume();
    public boolean cancelConsumeOnPause = false;
    protected void setCancelConsumeOnPause(boolean cancel) {
        LogUtils.d("consume", "setCancelConsumeOnPause  = "+cancel);
        cancelConsumeOnPause = cancel;
    }

    protected void disableMonitor() {
        setCheckTaskEnabled(false);
        cancelCheckTimer();
    }

    private boolean isPaymentActivity(ComponentName activity) {
        boolean findIt = false;
        if (null != activity) {
            String activityName = activity.getClassName();
            if(!TextUtils.isEmpty(activityName))
            {
                activityName = activityName.toLowerCase();
                if (activityName.contains("yunos")) {
                    findIt = activityName.contains("qrpaymentactivity") //
                            || activityName.contains("consumeactivity")//
                            || activityName.contains("auth") //
                            || activityName.contains("account") //
                            || activityName.contains("payment");
                } else {
                    findIt = activityName.contains("authwrapperactivity");
                }
                LogUtils.d("consume", "top activity = " + activityName + ", finish = " + !findIt);
            }
        }
        return findIt;
    }
    private boolean checkTaskEnabled = true;

    public static boolean isCheckTaskEnabled(ConsumeBaseActivity activity) {
        return activity.checkTaskEnabled;
    }

    public static void cancelTimerFor(ConsumeBaseActivity activity) {
        activity.cancelCheckTimer();
    }

    private void tryCancelPayment() {
        LogUtils.d("consume", "tryCancelPayment, cancelConsumeOnPause:" + cancelConsumeOnPause);
        if (cancelConsumeOnPause) {
            setCancelConsumeOnPause(false);
            LogUtils.d("consume", "cancel payment because get to background");
            cancelCheckTimer();
            cancelConsume();
            finish();
        }
    }

    public static void checkBackgroundFor(ConsumeBaseActivity activity) {
        activity.checkBackgroundTask();
    }

    private Timer checkTimer = null;
    private void startCheckTask() {
        cancelCheckTimer();
        if (checkTaskEnabled) {
            checkTimer = new Timer("check task", true);

            ConsumeBaseTimerTask task = new ConsumeBaseTimerTask(this);
            checkTimer.scheduleAtFixedRate(task, 1000, 1000); // 1 second
        }
    }
    private void cancelCheckTimer() {
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }
    }
    private void checkBackgroundTask() {
        ActivityManager activityManager = (ActivityManager) McConfig.getGlobalContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(1);
        boolean finishPayment = true;
        if (appProcesses != null && appProcesses.size() > 0) {
            // The first in the list of RunningTasks is always the foreground
            // task.
            ActivityManager.RunningTaskInfo foregroundTaskInfo = appProcesses.get(0);
            ComponentName topActivity = foregroundTaskInfo.topActivity;
            finishPayment = !isPaymentActivity(topActivity);
        }
        if (finishPayment) {
            LogUtils.d("consume", "checkBackgroundTask finishPayment ");
            setCancelConsumeOnPause(true);
            tryCancelPayment();
            finish();
        }
    }
    @Override
    public void finish() {
        disableMonitor();
        super.finish();
    }

    @Override
    protected void onResume() {
        cancelCheckTimer();
        super.onResume();
    }

    @Override
    protected void onPause() {
        startCheckTask();
        tryCancelPayment();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        cancelCheckTimer();
        tryCancelPayment();
        super.onDestroy();
    }

    protected void setCheckTaskEnabled(boolean enabled) {
        checkTaskEnabled = enabled;
    }
}
