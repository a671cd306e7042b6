/*
 * Holds a verification code view as a ConsumeEventListener and declares no methods of its own.
 */
package sylanix.sdk;

import com.de.aligame.core.ui.view.VerificationCodeView;

public class VerificationCodeBinding implements ConsumeEventListener{
    final  VerificationCodeView view;

    public VerificationCodeBinding(VerificationCodeView codeView) {
        this.view = codeView;
    }

}
