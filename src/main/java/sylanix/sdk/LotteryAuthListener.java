/*
 * Receives the permission answer for showing a lottery. When allowed, it resumes the draw by
 * handing the saved arguments back to LotteryService.requestLottery. Refusal, auth expiry and
 * errors pass straight to the caller's draw callback.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;

class LotteryAuthListener implements TopServiceAccessor.LotteryAllowedCallback {

    final LotteryService owner;
    final TopServiceAccessor.LuckyDrawCallback callback;
    final String eventKey;
    final String extra1;
    final String extra2;
    final String extra3;
    final String extra4;

    LotteryAuthListener(LotteryService service, TopServiceAccessor.LuckyDrawCallback callback, String eventKey, String extra1, String extra2, String extra3, String extra4) {
        this.owner = service;
        this.callback = callback;
        this.eventKey = eventKey;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
        this.extra4 = extra4;
    }

    @Override
    public void onAllowed(boolean allowed) {
        if (allowed) {
            owner.requestLottery(eventKey, extra1, extra2, extra3, extra4, callback);
        } else {
            callback.onError("NOT_ALLOWED", "show lottery is not allowed");
        }
    }

    @Override
    public void onAuthExpire() {
        callback.onAuthExpire();
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        callback.onError(errorCode, errorMessage);
    }
}
