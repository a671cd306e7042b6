/*
 * Cancels an in-progress consume when the app leaves the foreground. Pausing starts a daemon timer
 * that runs ConsumeCheckTask every second; resume, finish and destroy stop it. The static helpers
 * give that task access to the check flag, the timer and the background check. checkBackgroundTask
 * cancels the consume through the subclass hook and finishes when the top task's activity is not a
 * recognised pay or auth screen. cancelOnPause gates that cancel so it runs once each time the
 * flag is set.
 */
package com.de.aligame.core.ui.common1;

import sylanix.sdk.ConsumeCheckTask;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.text.TextUtils;

import com.de.aligame.core.mc.global.McConfig;
import com.taobao.api.internal.util.LogUtils;

import java.util.List;
import java.util.Timer;

public abstract class ConsumeBaseActivity extends BaseActivity {

    private  Timer checkTimer = null;
    protected  boolean cancelOnPause = false;
    private boolean checkEnabled = true;

    /**
     * Lowercased class names are matched by substring. Example: "com.yunos.x.PaymentActivity"
     * contains "yunos" and "payment", so it matches. A name without "yunos" matches only if it
     * contains "authwrapperactivity". A null or empty name never matches. The local finish value
     * is only logged.
     */
    private boolean isConsumeActivity(ComponentName componentName) {
        boolean isConsumeActivity = false;
        boolean finish = true;
        if (componentName != null) {
            String clsName = componentName.getClassName();
            if (!TextUtils.isEmpty(clsName)) {
                clsName = clsName.toLowerCase();
                if (clsName.contains("yunos")) {
                    isConsumeActivity = clsName.contains("qrpaymentactivity") || clsName.contains("consumeactivity") || clsName.contains("auth") || clsName.contains("account") || clsName.contains("payment");
                } else {
                    isConsumeActivity = clsName.contains("authwrapperactivity");
                }
                if (isConsumeActivity) {
                    finish = false;
                }
                LogUtils.d("consume", "top activity = " + clsName + ", finish = " + finish);
            }
        }
        return isConsumeActivity;
    }

    public static boolean isCheckEnabled(ConsumeBaseActivity consumeBaseActivity) {
        return consumeBaseActivity.checkEnabled;
    }

    public static void stopCheckTimerOf(ConsumeBaseActivity consumeBaseActivity) {
        consumeBaseActivity.stopCheckTimer();
    }

    public static void checkBackgroundTaskOf(ConsumeBaseActivity consumeBaseActivity) {
        consumeBaseActivity.checkBackgroundTask();
    }

    /**
     * The flag is cleared before cancelling, so the calls from onPause, onDestroy and
     * checkBackgroundTask cancel at most once per setting.
     */
    private void cancelPaymentIfBackground() {
        LogUtils.d("consume", "tryCancelPayment, cancelConsumeOnPause:" + this.cancelOnPause);
        if (this.cancelOnPause) {
            setCancelOnPause(false);
            LogUtils.d("consume", "cancel payment because get to background");
            stopCheckTimer();
            cancelConsume();
            finish();
        }
    }

    /**
     * Both timer methods are synchronized, so starting and stopping from different threads cannot
     * leave two timers in the field. The first run comes after 1000 ms, then one every 1000 ms on
     * a daemon thread. Nothing is scheduled once checking is disabled.
     */
    private synchronized void startCheckTimer() {
        stopCheckTimer();
        if (this.checkEnabled) {
            checkTimer = new Timer("check task", true);
            checkTimer.scheduleAtFixedRate(new ConsumeCheckTask(this), 1000, 1000);
        }
    }

    private synchronized void stopCheckTimer() {
        if (this.checkTimer != null) {
            this.checkTimer.cancel();
            this.checkTimer = null;
        }
    }

    // Finishes the payment when the foreground task is no longer a consume/auth screen
    private void checkBackgroundTask() {
        boolean needFinished = true;
        // Asks only for the top task; "activity" is the activity manager service name.
        List<ActivityManager.RunningTaskInfo> taskInfos = ((ActivityManager) McConfig.getGlobalContext().getSystemService("activity")).getRunningTasks(1);
        if (taskInfos != null && taskInfos.size() > 0 && isConsumeActivity(taskInfos.get(0).topActivity)) {
            needFinished = false;
        }
        if (needFinished) {
            LogUtils.d("consume", "checkBackgroundTask finishPayment ");
            // Setting the flag first makes cancelPaymentIfBackground stop the timer, cancel the
            // consume and finish.
            setCancelOnPause(true);
            cancelPaymentIfBackground();
            finish();
        }
    }

    protected void setCancelOnPause(boolean value) {
        LogUtils.d("consume", "setCancelConsumeOnPause  = " + value);
        this.cancelOnPause = value;
    }

    protected void setCheckEnabled(boolean checkEnabled) {
        this.checkEnabled = checkEnabled;
    }
    protected abstract void cancelConsume();

    @Override
    public void finish() {
        // Disabling the check before finishing stops a later onPause from starting the timer
        // again.
        disableCheck();
        super.finish();
    }

    protected void disableCheck() {
        setCheckEnabled(false);
        stopCheckTimer();
    }

    @Override
    protected void onDestroy() {
        stopCheckTimer();
        // Cancels on destroy only if the flag is still set.
        cancelPaymentIfBackground();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The timer watches the foreground while paused; a pending cancel runs immediately.
        startCheckTimer();
        cancelPaymentIfBackground();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The screen is in front again, so no background check is needed.
        stopCheckTimer();
        super.onResume();
    }

}
