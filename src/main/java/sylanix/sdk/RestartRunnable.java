/*
 * Runnable that, when run, calls the manager listener's onRestart. It holds only the manager.
 */
package sylanix.sdk;

import com.de.aligame.mc.pvp.McPvpManager;

public class RestartRunnable implements Runnable {
    final McPvpManager manager;

    public RestartRunnable(McPvpManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void run() {
        McPvpManager.getListener(manager).onRestart();
    }
}
