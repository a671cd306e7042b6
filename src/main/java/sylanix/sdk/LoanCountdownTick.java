/*
 * One countdown step: shows the current seconds value on the loan screen, then lowers the timer's
 * shared counter by one.
 */
package sylanix.sdk;

import com.de.aligame.core.ui.common.LoanActivity;

class LoanCountdownTick implements Runnable{

    final  LoanCountdownTimer timer;

    LoanCountdownTick(LoanCountdownTimer timer){
        this.timer = timer;
    }
    @Override
    public void run() {
        LoanActivity.getCountdownView(this.timer.activity).setText(this.timer.countdown + "秒后自动返回");
        this.timer.countdown--;
    }
}
