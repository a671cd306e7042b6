/*
 * Announces the second player by passing player 2's name to the listener's onPlayerStart. Player 2
 * must be set before this runs.
 */
package sylanix.sdk;

import com.de.aligame.mc.pvp.McPvpManager;

public class SecondPlayerStartRunnable implements Runnable {
    final McPvpManager manager;

    public SecondPlayerStartRunnable(McPvpManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void run() {
        McPvpManager.getListener(manager).onPlayerStart(McPvpManager.getPlayer2(manager).getName());
    }
}
