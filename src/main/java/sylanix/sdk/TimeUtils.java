/*
 * Returns the current time in milliseconds: wall-clock time in mode 0, otherwise time since boot
 * plus a stored offset.
 */
package sylanix.sdk;

import android.os.SystemClock;

public class TimeUtils {

    private static long offsetMillis = 0;
    private static int mode = 0;

    public static long now() {
        if (mode == 0) {
            return System.currentTimeMillis();
        } else {
            return SystemClock.elapsedRealtime() + offsetMillis;
        }
    }

}
