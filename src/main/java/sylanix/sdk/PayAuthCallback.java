/*
 * Adapts the server's enable-loan reply to the controller's EnableLoanCallback: every outcome
 * first dismisses the activity's loading dialog, then maps success to onCooldown with the cooldown
 * time, refusal to onEnableFailed with an empty code, auth expiry to onEnableExpired, and errors
 * to onEnableError.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;

class PayAuthCallback implements TopServiceAccessor.EnableLoanCallback {
    final LoanAuthController controller;

    final LoanAuthController.EnableLoanCallback callback;

    PayAuthCallback( LoanAuthController self, LoanAuthController.EnableLoanCallback callback )
    {
        controller = self;
        this.callback = callback;
    }
    @Override
	public void onLoanEnabled(boolean result, long cooldownTime) {
		controller.activity.dismissLoadingDialog();
		if (result) {
			// success
			callback.onCooldown(cooldownTime);
		} else {
			callback.onEnableFailed("", "服务器拒绝");
		}

	}

	@Override
	public void onAuthExpire() {
		controller.activity.dismissLoadingDialog();
		callback.onEnableExpired();
	}

	@Override
	public void onError(String errorCode, String errorMessage) {
		controller.activity.dismissLoadingDialog();
		callback.onEnableError(errorCode, errorMessage);
	}
}
