/*
 * Completes storing the PvP flag value. On success it clears the manager's busy state and
 * continues by fetching the players, whose result PvpPlayerInfoCallback handles. Auth expiry and
 * service errors also clear busy, but they end the sequence with an onError message to the
 * listener.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.mc.pvp.McPvpManager;
import com.taobao.api.internal.util.LogUtils;

public class PvpStoreFlagCallback implements TopServiceAccessor.StoreValueCallback {

    final McPvpManager manager;

    public PvpStoreFlagCallback(McPvpManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStored(String key, String value) {
        LogUtils.i("McPvpManager",
                "TopServiceAccessor storeValueByKey success, key=\"" + key
                        + "\", value=\"" + value + "\"");
        // Busy is cleared first so the manager is idle when the player fetch starts.
        McPvpManager.setBusy(manager, false);
        McPvpManager.runFetchPlayers(manager);
    }

    @Override
    public void onAuthExpire() {
        LogUtils.e("McPvpManager",
                "TopServiceAccessor storeValueByKey auth expire");
        McPvpManager.setBusy(manager, false);
        // Auth expiry is reported with a fixed login message rather than a server message.
        McPvpManager.getListener(manager).onError("Need login and auth");
    }

    @Override
    public void onError(String code, String msg) {
        LogUtils.e("McPvpManager", "TopServiceAccessor storeValueByKey error, code="
                + code + ", msg=" + msg);
        McPvpManager.setBusy(manager, false);
        McPvpManager.getListener(manager).onError(msg);
    }
}
