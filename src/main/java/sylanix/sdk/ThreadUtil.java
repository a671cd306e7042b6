/*
 * Checks whether the calling thread is the main Looper's thread, which is captured once when the
 * class loads.
 */
package sylanix.sdk;

import android.os.Looper;

public class ThreadUtil {

    private static boolean  mainFlag = false;
    private final static Thread mainThread = Looper.getMainLooper().getThread();
    public static boolean isMainThread() {
        return Thread.currentThread() == mainThread;
    }
}
