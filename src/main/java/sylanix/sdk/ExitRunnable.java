/*
 * Runnable that, when run, fetches the manager's listener and calls its onExit. It holds only the
 * manager.
 */
package sylanix.sdk;

import com.de.aligame.mc.pvp.McPvpManager;

public class ExitRunnable implements Runnable {
    final McPvpManager manager;

    public ExitRunnable(McPvpManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void run() {
        McPvpManager.getListener(manager).onExit();
    }
}
