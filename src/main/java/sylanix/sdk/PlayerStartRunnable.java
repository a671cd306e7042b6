/*
 * Announces the first player by passing player 1's name to the listener's onPlayerStart. Player 1
 * must be set before this runs, as PvpPlayerInfoCallback does.
 */
package sylanix.sdk;

import com.de.aligame.mc.pvp.McPvpManager;

public class PlayerStartRunnable implements Runnable {

    final McPvpManager manager;

    public PlayerStartRunnable(McPvpManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void run() {
        McPvpManager.getListener(manager).onPlayerStart(McPvpManager.getPlayer1(manager).getName());
    }
}
