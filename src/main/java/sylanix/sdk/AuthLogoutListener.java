/*
 * Reacts only to logout among the auth events; the success, cancel and error callbacks have empty
 * bodies.
 */
package sylanix.sdk;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.ui.common.ConsumeActivity;
import com.taobao.api.internal.util.LogUtils;

public class AuthLogoutListener implements Listeners.IAuthListener {

    final ConsumeActivity activity;

    public AuthLogoutListener(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthSucess(int code) {

    }

    @Override
    public void onAuthCancel() {

    }

    @Override
    public void onAuthError(int code, String msg) {

    }

    @Override
    public void onLogout() {
        // A logout cancels the pending consume and closes the screen only when the activity is set
        // to cancel on pause; cancelConsume runs before finish.
        if (this.activity.cancelConsumeOnPause) {
            LogUtils.d("consume", "Cancel from onLogout");
            this.activity.cancelConsume();
            this.activity.finish();
        }
    }
}
