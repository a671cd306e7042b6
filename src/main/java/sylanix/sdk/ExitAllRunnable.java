/*
 * Runnable that calls the manager listener's onExit when run. It keeps no state besides the
 * manager.
 */
package sylanix.sdk;

import com.de.aligame.mc.pvp.McPvpManager;

public class ExitAllRunnable implements Runnable {
    final McPvpManager manager;

    public ExitAllRunnable(McPvpManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void run() {
        McPvpManager.getListener(manager).onExit();
    }
}
