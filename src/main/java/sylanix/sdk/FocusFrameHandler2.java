/*
 * Handler that switches the focus frame's visibility from messages. A what of 0 shows the frame, a
 * what of 1 hides it, and any other value is ignored.
 */
package sylanix.sdk;

import android.os.Handler;
import android.os.Message;

import com.de.aligame.core.ui.view.ViewFocusFrame;

public class FocusFrameHandler2 extends Handler {

    final ViewFocusFrame  frame;

    public FocusFrameHandler2(ViewFocusFrame widget) {
        this.frame = widget;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            frame.setFocusVisible(true);
        }
        if (msg.what == 1) {
            frame.setFocusVisible(false);
        }
    }

}
