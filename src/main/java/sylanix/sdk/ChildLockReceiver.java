/*
 * Receives the child-lock broadcast for the consume screen and acts on its resultType extra. Codes
 * 100 and 101 answer a lock check made before paying: 100 resumes a non-Alipay payment, and 101
 * clears the pay-in-progress flag and turns the view animation back on. Codes 200 and 201 report
 * the setting of a safety lock. Each of them shows a toast, and the screen is closed only if the
 * activity itself asked for the lock.
 */
package sylanix.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.de.aligame.core.tv.tvservice.ConsumeType;
import com.de.aligame.core.ui.common.ConsumeActivity;
import com.taobao.api.internal.util.LogUtils;

public class ChildLockReceiver extends BroadcastReceiver {

    final ConsumeActivity activity;

    public ChildLockReceiver(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.yunos.tv.childlock.broadcast.CHILDLOCK_ACTION".equals(intent.getAction())) {
            // Assumes the intent carries extras; a missing resultType key reads as 0, which hits
            // the default branch and does nothing.
            int resultType = intent.getExtras().getInt("resultType");
            LogUtils.d("consume", "Reveived com.yunos.tv.childlock.broadcast.CHILDLOCK_ACTION, resultType:" + resultType + " ,isSetSafeLockByConsumeActivity:" + ConsumeActivity.isSafeLockPending(this.activity));
            switch (resultType) {
                case 100:
                    // Resumes only when a pay type is set and it differs from the Alipay label;
                    // consumeBaodian gets that type with true, and the lock result is tracked as
                    // 1.
                    if (!ConsumeType.PAY_BTN_TYPE_ALIPAY.getLabel().equals(ConsumeActivity.getPayType(this.activity)) && ConsumeActivity.getPayType(this.activity) != null) {
                        this.activity.consumeBaodian(ConsumeActivity.getPayType(this.activity), true);
                        UtEventTracker.trackSecurityLockResult(1);
                    }
                    break;
                case 101:
                    ConsumeActivity.setPayInProgress(this.activity, false);
                    ConsumeActivity.getConsumeView(this.activity).setAnimOn(true);
                    UtEventTracker.trackSecurityLockResult(0);
                    break;
                case 200:
                    Toast.makeText(this.activity, "设置安全锁成功", Toast.LENGTH_SHORT).show();
                    UtEventTracker.trackSecurityLockSuccess();
                    // Clearing the pending flag before finish means a later lock broadcast will
                    // not finish the activity a second time.
                    if (ConsumeActivity.isSafeLockPending(this.activity)) {
                        ConsumeActivity.setSafeLockPending(this.activity, false);
                        this.activity.finish();
                    }
                    break;
                case 201:
                    Toast.makeText(this.activity, "设置安全锁失败", Toast.LENGTH_SHORT).show();
                    if (ConsumeActivity.isSafeLockPending(this.activity)) {
                        ConsumeActivity.setSafeLockPending(this.activity, false);
                        this.activity.finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
