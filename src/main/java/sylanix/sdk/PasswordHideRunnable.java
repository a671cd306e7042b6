/*
 * Resets the password field of its PasswordHideTask through PasswdEditText.reset when run.
 */
package sylanix.sdk;

import com.de.aligame.core.ui.view.PasswdEditText;

class PasswordHideRunnable implements Runnable {

    final PasswordHideTask task;

    PasswordHideRunnable( PasswordHideTask task ){
        this.task = task;
    }

    @Override
    public void run(){
        PasswdEditText.reset(task.passwordField);
    }
}
