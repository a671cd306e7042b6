/*
 * Handles a keypad tap for the verification code view. The delete key removes the last character,
 * and "resend_sms" asks the view to resend. Any other non-empty key appends its text while the
 * entered code is shorter than four characters. Focus is moved back to the key grid before any of
 * these actions.
 */
package sylanix.sdk;

import android.view.View;
import android.widget.AdapterView;

import com.de.aligame.core.ui.view.VerificationCodeView;

public class KeypadItemClickListener implements AdapterView.OnItemClickListener {

    final VerificationCodeView codeView;
    public KeypadItemClickListener(VerificationCodeView codeView) {
        this.codeView = codeView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object itemObj = parent.getItemAtPosition(position);
        if (itemObj != null) {
            VerificationCodeView.getKeyGrid(codeView).requestFocus();
            KeypadAdapter.KeyItem item = (KeypadAdapter.KeyItem) itemObj;
            // The delete label is the localized string looked up by name, the same check
            // KeypadAdapter uses to show the icon cell.
            if (item.text.equals(codeView.getStringByName("delete"))) {
                codeView.deleteLast();
            } else if (item.text.equals("resend_sms")) {
                codeView.notifyResend();
            } else {
                if (item.text.length() > 0) {
                    String content = VerificationCodeView.getPasswdEditText(codeView).getContentChars();
                    // accept at most 4 characters
                    if (content == null || content.length() < 4) {
                        codeView.appendCode(item.text);
                    }
                }
            }
        }
    }
}
