/*
 * Handles the result of querying the PvP flag value. It first clears the manager's busy state. A
 * value other than "true" switches the listener to normal mode, while "true" moves on to clearing
 * the flag. Auth expiry and service errors also clear busy and report a message to the listener's
 * onError.
 */
package sylanix.sdk;

import android.text.TextUtils;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.mc.pvp.McPvpManager;
import com.taobao.api.internal.util.LogUtils;

public class PvpFlagQueryCallback implements TopServiceAccessor.QueryValueCallback {

    final McPvpManager manager;

    public PvpFlagQueryCallback(McPvpManager manager) {
        this.manager = manager;
    }

    @Override
    public void onValue(String key, String value) {
        LogUtils.i("McPvpManager",
                "TopServiceAccessor queryValueByKey success, key=\"" + key
                        + "\", value=\"" + value + "\"");
        // Busy is cleared in every branch before anything else, so the manager is idle when the
        // next step runs.
        McPvpManager.setBusy(manager, false);
        // TextUtils.equals counts null as unequal to "true", so a missing value also selects
        // normal mode.
        if (!TextUtils.equals(value, "true")) {
            LogUtils.i("McPvpManager",
                    "pvp flag is not true, normal mode");
            McPvpManager.getListener(manager).onNormalMode();
        } else {
            McPvpManager.runClearPvpFlag(manager);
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
