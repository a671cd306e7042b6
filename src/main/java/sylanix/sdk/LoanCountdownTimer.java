/*
 * Counts down on the loan screen and closes it when the time runs out. Each tick posts a
 * LoanCountdownTick to a ThreadHandlers handler, which displays and then decrements countdown. The
 * counter starts at 5 whatever duration and interval were passed in.
 */
package sylanix.sdk;

import android.os.CountDownTimer;

import com.de.aligame.core.ui.common.LoanActivity;

public class LoanCountdownTimer extends CountDownTimer{

    int countdown = 5;

    final LoanActivity activity;


    public LoanCountdownTimer(LoanActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture,countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        this.activity.finish();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        ThreadHandlers.getHandler(true).post(new LoanCountdownTick(this));
    }
}
