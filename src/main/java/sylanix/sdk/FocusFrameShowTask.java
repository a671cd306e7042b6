/*
 * When run, sets keepAlive on the given focus frame; as a Runnable it can be posted to run later.
 */
package sylanix.sdk;

import com.de.aligame.core.ui.view.AliSmartViewFocusFrame;

public class FocusFrameShowTask implements Runnable{
    final AliSmartViewFocusFrame focusFrame;

    public FocusFrameShowTask( AliSmartViewFocusFrame frame )
    {
        focusFrame = frame;
    }
    @Override
    public void run() {
        focusFrame.keepAlive = true;
    }
}
