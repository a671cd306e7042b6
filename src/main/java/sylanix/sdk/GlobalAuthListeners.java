/*
 * Static registry of Listeners.IAuthListener entries keyed by string, used to broadcast auth
 * success, logout, cancel and error events. Entries registered with autoUnregister get a
 * "_oneshoot_" key prefix, which dispatch uses to drop them after one broadcast. Every access to
 * the map synchronizes on the map itself, and each notify method catches and prints any exception
 * thrown while dispatching.
 */
package sylanix.sdk;

import com.de.aligame.core.api.Listeners;
import com.taobao.api.internal.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GlobalAuthListeners {

    /**
     * A plain HashMap, so each read and write synchronizes on this object.
     */
    private static HashMap<String, Listeners.IAuthListener> listeners = new HashMap<String, Listeners.IAuthListener>();

    /**
     * The prefix keeps one-shot and persistent entries apart, e.g. "a" and "_oneshoot_a" can
     * coexist; registering the same key again replaces its listener.
     */
    public static void register(String key, Listeners.IAuthListener listener, boolean autoUnregister) {
        if (autoUnregister) {
            key = "_oneshoot_" + key;
        }
        synchronized (listeners) {
            listeners.put(key, listener);
        }
    }

    /**
     * The same autoUnregister flag used at registration must be passed here, or the other entry is
     * targeted.
     */
    public static void unregister(String key, boolean autoUnregister) {
        if (autoUnregister) {
            key = "_oneshoot_" + key;
        }
        synchronized (listeners) {
            listeners.remove(key);
        }
    }

    interface Visitor<K, V> {
        public void accept(K key, V value);
    }

    // Visits every listener, then drops null and one-shot entries
    private static void dispatch(Visitor<String, Listeners.IAuthListener> visitor) {
        synchronized (listeners) {
            ArrayList<String> items = new ArrayList<String>();
            // Iterates a copy and defers removal to the second loop; because the monitor is
            // reentrant, a callback may register or unregister on this thread, and that change
            // does not alter the current pass.
            for (Map.Entry<String, Listeners.IAuthListener> entry : new ArrayList<>(listeners.entrySet())) {
                String key = entry.getKey();
                Listeners.IAuthListener val = entry.getValue();
                // A null visitor only purges entries.
                if (val != null && visitor != null) {
                    visitor.accept(key, val);
                }
                // Uses contains, not startsWith, so a key with "_oneshoot_" anywhere counts as
                // one-shot; null values are removed without being visited.
                if (val == null || key.contains("_oneshoot_")) {
                    items.add(key);
                }
            }
            for (String key : items) {
                listeners.remove(key);
            }
        }
    }

    public static void notifyAuthSuccess(final int from) {
        // An exception from one listener ends the pass and skips the removal loop, so one-shot
        // entries visited before it stay registered.
        try {
            dispatch(new Visitor<String, Listeners.IAuthListener>() {
                @Override
                public void accept(String key, Listeners.IAuthListener listener) {
                    LogUtils.d("GlobalAuthListener","notifyAuthSuccess key:"+key + "listener :"+listener);
                    if (listener != null) {
                        listener.onAuthSucess(from);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void notifyLogout() {
        try {
            dispatch(new Visitor<String, Listeners.IAuthListener>() {
                @Override
                public void accept(String key, Listeners.IAuthListener listener) {
                    if (listener != null) {
                        listener.onLogout();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void notifyAuthCancel() {
        try {
            dispatch(new Visitor<String, Listeners.IAuthListener>() {
                @Override
                public void accept(String key, Listeners.IAuthListener listener) {
                    if (listener != null) {
                        listener.onAuthCancel();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * statusCode and desc are passed to each listener unchanged.
     */
    public static void notifyAuthError(final int statusCode, final String desc) {
        try {
            dispatch(new Visitor<String, Listeners.IAuthListener>() {
                @Override
                public void accept(String key, Listeners.IAuthListener listener) {
                    if (listener != null) {
                        listener.onAuthError(statusCode, desc);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
