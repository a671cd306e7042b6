/*
 * Tracks whether the manager's web view is open by setting its web-busy flag to true on open and
 * false on close. The manager's info map is logged each time. This flag is separate from the busy
 * flag that the storage callbacks clear.
 */
package sylanix.sdk;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.mc.pvp.McPvpManager;
import com.taobao.api.internal.util.LogUtils;

public class PvpWebListener implements Listeners.IWebListener {

    final McPvpManager manager;

    public PvpWebListener(McPvpManager manager) {
        this.manager = manager;
    }

    @Override
    public void onWebClose() {
        McPvpManager.setWebBusy(manager, false);
        LogUtils.i("McPvpManager", "webView close, params:" + McPvpManager.getInfoMap(manager));

    }

    @Override
    public void onWebOpen() {
        McPvpManager.setWebBusy(manager, true);
        LogUtils.i("McPvpManager", "webView open, params:" + McPvpManager.getInfoMap(manager));
    }
}
