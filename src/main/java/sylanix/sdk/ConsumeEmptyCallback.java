/*
 * Implements ConsumeEventListener without overriding anything and holds the consume activity
 * without using it.
 */
package sylanix.sdk;

import com.de.aligame.core.ui.common.ConsumeActivity;

public class ConsumeEmptyCallback implements ConsumeEventListener {


    final ConsumeActivity activity;

    public ConsumeEmptyCallback(ConsumeActivity activity) {
        this.activity = activity;
    }
}
