/*
 * Provides two lazily created shared handlers, one on the main looper and one on a background
 * HandlerThread. Both swallow exceptions thrown while a message is dispatched.
 */
package sylanix.sdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.taobao.api.internal.util.LogUtils;

public class ThreadHandlers {
    private static SafeHandler uiHandler;
    private static SafeHandler nonUIHandler;

    public static SafeHandler getHandler(boolean inUI) {
        SafeHandler ret;
        if (inUI) {
            if (uiHandler == null) {
                uiHandler = new SafeHandler(Looper.getMainLooper());
            }

            ret = uiHandler;
        } else {
            if (nonUIHandler == null) {
                // The thread is started before getLooper, which blocks until the thread's looper
                // exists.
                HandlerThread ht = new HandlerThread("non-ui thread");
                ht.start();
                nonUIHandler = new SafeHandler(ht.getLooper());
            }

            ret = nonUIHandler;
        }

        return ret;
    }

    public static class SafeHandler extends Handler {
        public SafeHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Exceptions from a message or posted Runnable are caught so the looper thread keeps
            // running; the stack trace is printed only in LogUtils debug mode.
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                if (LogUtils.isDebug()) {
                    e.printStackTrace();
                }
            }

        }
    }
}
