/*
 * Opens the manager's web URL in a detail screen. The URL is appended as the url parameter of a
 * yunos_newactivity URI and started through AppUtils, which returns false if nothing can open it.
 */
package sylanix.sdk;

import com.de.aligame.mc.pvp.McPvpManager;

public class OpenDetailRunnable implements Runnable {
    final McPvpManager manager;

    public OpenDetailRunnable(McPvpManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void run() {
        String url = McPvpManager.getWebUrl(manager);
        AppUtils.startIntent("yunos_newactivity://detail?url=" + url);
    }
}
