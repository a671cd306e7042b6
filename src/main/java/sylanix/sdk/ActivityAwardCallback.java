/*
 * Receives the lucky-draw result for one receiveAward request and decides how it reaches the
 * listener. Most results go straight to onResult with status 1. A lucky draw whose award is in
 * group 2 first fetches the user's delivery addresses through an AwardAddressCallback, which then
 * finishes the report. That callback also reads the repository and listener fields held here.
 */
package sylanix.sdk;

import com.de.aligame.core.api.AliBaseError;
import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.api.McConstants;
import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.response.DeActivityLuckydrawResponse;

class ActivityAwardCallback implements TopServiceAccessor.LuckyDrawCallback {

    final ActivityRepository repository;
    final Listeners.IReceiveAwardResultListener listener;

    ActivityAwardCallback(ActivityRepository repository,Listeners.IReceiveAwardResultListener listener) {
        this.repository = repository;
        this.listener = listener;
    }


    @Override
    public void onAward(final DeActivityLuckydrawResponse response) {
        if (listener != null) {
            // award stays null when the response carries no AwardVO, and the listener then
            // receives that null.
            Listeners.Award award = (response.getAwardVO() == null ? null : (new Listeners.Award(response.getAwardVO())));
            if (response.getIsLucky() && (response.getAwardVO() != null) &&  response.getAwardVO().getGroupCode() == 2) {
                // awards of group 2 need the user's delivery address
                TopServiceAccessor.getInstance().getUserAddrList( new AwardAddressCallback(this, award ,response) );
            } else {
                // The last argument, 1, marks a result reported without the address step; the
                // address path reports its own status instead.
                listener.onResult(award, response.getAccessAmount(), response.getIsLucky()
                        , response.getTotalAmount(), 1);
            }

        }
    }

    @Override
    public void onAuthExpire() {
        if (listener != null) {
            listener.onError(-2209, AliBaseError.getErrMsg(-2209));
        }
    }

    @Override
    public void onError(String code, String msg) {
        if (listener != null) {
            listener.onError(McConstants.BaodianRespCode.convertMcErrCode(code), msg);
        }
    }
}
