/*
 * Acts only in onActivityDestroyed, passing the destroyed activity to Services.unbindActivity; it
 * sees every activity of the process only once it is registered on the Application with
 * registerActivityLifecycleCallbacks. The other six callbacks are empty bodies that the interface
 * requires.
 */
package sylanix.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.yunos.account.services.Services;

/**
 * Activity 销毁时解绑其服务连接
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityDestroyed(Activity activity) {
        Services.unbindActivity(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
