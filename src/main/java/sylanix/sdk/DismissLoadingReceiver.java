/*
 * Closes a loading activity when the child-lock dismiss-loading broadcast arrives. Any other
 * action is ignored; because the constant is compared first, a null action simply fails the match.
 */
package sylanix.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.de.aligame.core.ui.common.LoadingActivity;

public class DismissLoadingReceiver extends BroadcastReceiver{


    final LoadingActivity activity;

    public DismissLoadingReceiver(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.yunos.tv.childlock.broadcast.DISMISS_LOADING_DIALOG_BROADCAST".equals(intent.getAction())) {
            LoadingActivity.dismissActivity(this.activity);
        }
    }
}
