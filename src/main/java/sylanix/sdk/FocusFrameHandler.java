/*
 * Toggles the focus frame's visibility from messages: what 0 shows it, what 1 hides it, and other
 * codes are ignored.
 */
package sylanix.sdk;

import android.os.Handler;
import android.os.Message;

import com.de.aligame.core.ui.view.AliSmartViewFocusFrame;

public class FocusFrameHandler extends Handler{
    final AliSmartViewFocusFrame focusFrame;
    public FocusFrameHandler( AliSmartViewFocusFrame frame )
    {
        // The no-argument Handler constructor binds to the creating thread's Looper, so messages
        // are handled on that thread.
        super();
        focusFrame = frame;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == 0)
        {
            focusFrame.setFocusVisible(true);
        }
        if(msg.what == 1)
        {
            focusFrame.setFocusVisible(false);
        }
    }
}
