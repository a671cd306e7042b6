/*
 * Forwards the consume screen's protocol dialog answer. Agree calls agreeProtocal with
 * "check_protocol", anything else calls disAgreeProtocal, and each path records a protocol-check
 * event with the token info.
 */
package sylanix.sdk;

import com.de.aligame.core.ui.common.ConsumeActivity;

public class ProtocolCheckListener implements ProtocolDialog.ProtocolDialogListener {


    final ConsumeActivity activity;

    public ProtocolCheckListener(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProtocolResult(boolean isAgree) {
        // The early return keeps the agree path from also running the disagree steps.
        if (isAgree) {
            this.activity.agreeProtocal("check_protocol");
            UtEventTracker.trackProtocolCheck("agree", ConsumeActivity.getTokenInfo(this.activity));
            return;
        }
        this.activity.disAgreeProtocal();
        UtEventTracker.trackProtocolCheck("back", ConsumeActivity.getTokenInfo(this.activity));
    }
}
