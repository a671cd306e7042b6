/*
 * ServiceConnection that stores the bound binder and lets another thread block until it arrives.
 * onServiceConnected stores the binder under the lock and wakes waiters, and waitForBinder returns
 * it. Every return or throw from waitForBinder clears the binder, so a later call waits for a
 * fresh connection. State changes go to the callback as codes: 1 connected, 2 disconnected, 4
 * waiting, 3 timed out.
 */
package sylanix.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import java.util.concurrent.TimeoutException;

public class TrackableServiceConnection implements ServiceConnection {
    private static final String TAG;

    private final Object lock = new Object();
    private ComponentName connectedName;
    private volatile IBinder binder;
    private String interfaceDescriptor;
    private ServiceConnectionCallback listener;
    public Throwable error;

    static {
        TAG = TrackableServiceConnection.class.getSimpleName();
    }

    public TrackableServiceConnection(ServiceConnectionCallback listener) {
        this.listener = listener;
    }

    // Returns the connected binder, waiting for it if needed; the stored binder is consumed on return.
    public IBinder waitForBinder(long timeout) throws InterruptedException, TimeoutException {
        IBinder ibinder;
        try {
            // Fast path without the lock; binder is volatile, so a value set by onServiceConnected
            // is visible here.
            ibinder = binder;
            if (ibinder != null) {
                return ibinder;
            }

            synchronized (lock) {
                final long start = SystemClock.uptimeMillis();
                // The loop covers spurious wakeups and waiters that find the binder already
                // cleared. Elapsed time counts from the first wait, so with a 5000 ms timeout the
                // call fails once more than 5000 ms have passed in total, not per wakeup.
                while (binder == null) {
                    listener.onServiceStatus(null, 4);
                    lock.wait(timeout);
                    if (SystemClock.uptimeMillis() - start > timeout) {
                        listener.onServiceStatus(null, 3);
                        throw new TimeoutException();
                    }
                }
                ibinder = binder;
            }

        } finally {
            // Runs on the early return, success, timeout and interrupt paths alike.
            binder = null;
        }
        return ibinder;

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        synchronized (lock) {
            connectedName = name;
            binder = service;
            lock.notifyAll();
            // The callback runs while the lock is held.
            listener.onServiceStatus(binder, 1);
        }

        try {
            // Fetched outside the lock and used only by toString; a RemoteException leaves the
            // previous value in place.
            interfaceDescriptor = service.getInterfaceDescriptor();
        } catch (RemoteException e) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        synchronized (lock) {
            listener.onServiceStatus(null, 2);
            binder = null;
        }
    }

    @Override
    public String toString() {
        return "TrackableServiceConnection[" + interfaceDescriptor + ":" + (connectedName == null
                ? "not connected"
                : connectedName.flattenToShortString()) + "]";
    }

    public interface ServiceConnectionCallback {
        void onServiceStatus(IBinder service, int state);
    }
}
