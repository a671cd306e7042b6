/*
 * Cancels an in-progress consume flow when the user leaves the payment screens. On pause it starts
 * a once-per-second daemon timer and, if cancelConsumeOnPause is set, cancels at once. On resume
 * the timer is stopped. checkBackgroundTask looks at the foreground task's top activity and,
 * unless its class name looks payment-related, sets the flag and runs tryCancelPayment, which
 * calls the subclass's cancelConsume and finishes. finish disables the monitor, so no timer is
 * started after the activity closes.
 */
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

    /**
     * tryCancelPayment clears this before acting, so one setting produces one cancel.
     */
    public boolean cancelConsumeOnPause = false;
    /**
     * On by default; AuthWrapperActivity narrows it to a single login source.
     */
    private boolean checkTaskEnabled = true;
    private Timer checkTimer = null;

    @Override
    protected void onResume() {
        // The activity is in the foreground again, so the monitor is not needed.
        cancelCheckTimer();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The timer starts before the immediate cancel attempt; if that attempt cancels, it also
        // stops the timer just started.
        startCheckTask();
        tryCancelPayment();
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
        cancelCheckTimer();
        // A flag set after the last pause is still honored when the activity is destroyed.
        tryCancelPayment();
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Disabling the monitor before finishing stops any later onPause from scheduling a new
        // timer.
        disableMonitor();
    	super.finish();
    }

    private void tryCancelPayment() {
        LogUtils.d("consume", "tryCancelPayment, cancelConsumeOnPause:" + cancelConsumeOnPause);
        if (cancelConsumeOnPause) {
        	// Reset first so that a repeated call, from onDestroy or the timer, does not cancel
        	// twice.
        	setCancelConsumeOnPause(false);
            LogUtils.d("consume", "cancel payment because get to background");
        	cancelCheckTimer();
        	cancelConsume();
            finish();
        }
    }
    
    protected abstract void cancelConsume();
    
    protected void setCancelConsumeOnPause(boolean cancel) {
    	LogUtils.d("consume", "setCancelConsumeOnPause  = "+ cancel);
        this.cancelConsumeOnPause = cancel;
    }
    
    protected void setCheckTaskEnabled(boolean enable) {
    	checkTaskEnabled = enable;
    }
    
    protected void disableMonitor() {
    	setCheckTaskEnabled(false);
    	cancelCheckTimer();
    }

    /**
     * Shares its lock with cancelCheckTimer, and any old timer is cancelled first, so at most one
     * runs. The timer thread is a daemon; the first check runs after 1000 ms and then every 1000
     * ms.
     */
    private synchronized void startCheckTask() {
        cancelCheckTimer();

        if (!checkTaskEnabled) return;
        
        checkTimer = new Timer("check task", true);
        checkTimer.scheduleAtFixedRate(new ConsumeBaseTimerTask(this), 1000, 1000); // 1 second
    }
    
    private synchronized void cancelCheckTimer() {
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }
    }
    
    private void checkBackgroundTask() {
        ActivityManager am = (ActivityManager) McConfig.getGlobalContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested. A null or empty list leaves finishPayment true, so the
        // payment is cancelled.
        List<ActivityManager.RunningTaskInfo> lstTask = am.getRunningTasks(1);
        boolean finishPayment = true;
        if (lstTask != null && lstTask.size() > 0) {
            // The first in the list of RunningTasks is always the foreground
            // task.
            ActivityManager.RunningTaskInfo taskInfo = lstTask.get(0);
            ComponentName topActivity = taskInfo.topActivity;
            if (isPaymentActivity(topActivity)) {
                finishPayment = false;
            }
        }

        if (finishPayment) {
            LogUtils.d("consume", "checkBackgroundTask finishPayment ");
    		setCancelConsumeOnPause(true);
    		tryCancelPayment();
    		finish();
        }
    }

    /**
     * 判断当前的顶端activity是否为支付相关活动。
     *
     * @param topActivity
     * @return
     */
    private boolean isPaymentActivity(ComponentName topActivity) {
        // Example: "com.yunos.tv.pay.QrPaymentActivity" lowercases to a name containing both
        // "yunos" and "qrpaymentactivity", so it counts as payment. A class name without "yunos"
        // counts only if it contains "authwrapperactivity". A null or empty name counts as
        // non-payment.
        boolean finishPayment = true;
        if(topActivity!=null) {
            String actName = topActivity.getClassName();
            if (!TextUtils.isEmpty(actName)) {
            	actName = actName.toLowerCase();
                if (actName.contains("yunos")) {
                    if (actName.contains("qrpaymentactivity"))
                        finishPayment = false;
                    else if (actName.contains("consumeactivity"))
                        finishPayment = false;
                    else if (actName.contains("auth"))
                        finishPayment = false;
                    else if (actName.contains("account"))
                        finishPayment = false;
                    else if (actName.contains("payment"))
                        finishPayment = false;
                } else {
                    // host activity contains auth wrapper activity
                    if (actName.contains("authwrapperactivity")) {
                        finishPayment = false;
                    }
                }

                LogUtils.d("consume", "top activity = " + actName + ", finish = " + finishPayment);
            }
        }
        // finishPayment is inverted, so true means the top activity is payment-related.
        return !finishPayment;
    }

    /**
     * Static accessors let code outside this class read the flag, stop the timer or run the
     * background check on a given activity.
     */
    public static boolean isCheckTaskEnabled(ConsumeBaseActivity activity) {
        return activity.checkTaskEnabled;
    }

    public static void cancelTimerFor(ConsumeBaseActivity activity) {
        activity.cancelCheckTimer();
    }

    public static void checkBackgroundFor(ConsumeBaseActivity activity) {
        activity.checkBackgroundTask();
    }
    

    /**
     * Immutable pair of a success flag and a message; it has no setters.
     */
    public static class PayResult {
        private boolean success;
        private String message;

        public PayResult(boolean result, String msg) {
            this.success = result;
            this.message = msg;
        }

        public boolean getSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }

        @Override
        public String toString() {
            return new StringBuilder().append("PayResul [result=").append(this.success).append(", msg=")
                    .append(this.message).append("]").toString();
        }
    }

}
