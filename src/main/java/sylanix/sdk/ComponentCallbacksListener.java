/*
 * On low memory, passes the application to Services.releaseCollectedConnections; configuration
 * changes are ignored.
 */
package sylanix.sdk;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import com.yunos.account.services.Services;

/**
 * 内存紧张时解绑已回收接口的服务连接
 */
public class ComponentCallbacksListener implements ComponentCallbacks {
    /**
     * Holding the Application rather than an activity means no screen is kept alive through this
     * listener.
     */
    private final Application application;

    public ComponentCallbacksListener(Application application) {
        this.application = application;
    }

    @Override
    public void onLowMemory() {
        Services.releaseCollectedConnections(application);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
