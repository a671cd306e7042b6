/*
 * Timer task that, when it fires on the Timer's thread, posts a PasswordHideRunnable to the
 * handler from ThreadHandlers.getHandler(true), so the field reset runs on that handler instead.
 */
package sylanix.sdk;

import com.de.aligame.core.ui.view.PasswdEditText;

import java.util.TimerTask;

public class PasswordHideTask extends TimerTask {
    final PasswdEditText passwordField;

    public PasswordHideTask( PasswdEditText view )
    {
        super();
        this.passwordField = view;
    }
    @Override
    public void run() {
        ThreadHandlers.getHandler(true).post(new PasswordHideRunnable(this));
    }

}
