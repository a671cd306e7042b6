/*
 * Parses the two PvP players from a queried value and starts the match. After clearing busy, it
 * reports an error for a null or empty value, or for a value without a second part. Otherwise each
 * part becomes a PvpPlayer stored in the manager, and the first player's start is shown. Auth
 * expiry and service errors also clear busy and report to the listener.
 */
package sylanix.sdk;

import android.text.TextUtils;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.mc.pvp.McPvpManager;
import com.taobao.api.internal.util.LogUtils;

public class PvpPlayerInfoCallback implements TopServiceAccessor.QueryValueCallback {
    final McPvpManager manager;

    public PvpPlayerInfoCallback(McPvpManager manager) {
        this.manager = manager;
    }

    @Override
    public void onValue(String key, String value) {
        LogUtils.i("McPvpManager",
                "TopServiceAccessor queryValueByKey success, key=\"" + key
                        + "\", value=\"" + value + "\"");
        McPvpManager.setBusy(manager, false);
        if (value == null || TextUtils.equals(value, "")) {
            McPvpManager.getListener(manager).onError("player info is null or empty");
        } else {
            // value holds both players separated by "_"
            String[] player = value.split("_");
            if (player == null || player.length < 2) {
                McPvpManager.getListener(manager).onError("player info invalid, need \"_\"");
            } else {
                // PvpPlayer is an inner class, so it is created through the manager instance.
                McPvpManager.setPlayer1(manager, manager.new PvpPlayer(player[0]));
                McPvpManager.setPlayer2(manager, manager.new PvpPlayer(player[1]));
                // Both players must be stored before this call, because the start runnables read
                // their names from the manager.
                McPvpManager.runShowPlayer1Start(manager);
            }
        }
    }

    @Override
    public void onAuthExpire() {
        LogUtils.e("McPvpManager",
                "TopServiceAccessor queryValueByKey auth expire");
        McPvpManager.setBusy(manager, false);
        McPvpManager.getListener(manager).onError("Need login and auth");
    }

    @Override
    public void onError(String code, String msg) {
        LogUtils.e("McPvpManager", "TopServiceAccessor queryValueByKey error, code="
                + code + ", msg=" + msg);
        McPvpManager.setBusy(manager, false);
        McPvpManager.getListener(manager).onError(msg);
    }
}
