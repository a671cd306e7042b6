/*
 * Holds a ConsumeActivity reference as a ConsumeEventListener and overrides no methods of its own.
 */
package sylanix.sdk;

import com.de.aligame.core.ui.common.ConsumeActivity;

public class ConsumeListener implements ConsumeEventListener {
    final ConsumeActivity activity;

    public ConsumeListener(ConsumeActivity activity) {
        this.activity = activity;
    }
}
