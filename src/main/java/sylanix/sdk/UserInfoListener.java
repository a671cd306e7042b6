/*
 * Handles a user info request for the consume screen, where isFirst tells whether this was the
 * first request. A success always hands the info and the flag to the activity.
 */
package sylanix.sdk;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.ui.common.ConsumeActivity;
import com.taobao.api.internal.util.LogUtils;

public class UserInfoListener implements Listeners.IGetUserinfoListener {
    final ConsumeActivity activity;


    final boolean isFirst;

    public UserInfoListener(ConsumeActivity activity, boolean isFirst) {
        this.activity = activity;
        this.isFirst = isFirst;
    }

    @Override
    public void onError(int errCode) {
        LogUtils.d("consume", "get user info success at first = " + this.isFirst + ", errCode :: " + errCode);
        // A failed first request dismisses loading and shows a failure dialog with a resource
        // text. A later failure is passed on as a non-first result with null info.
        if (this.isFirst) {
            this.activity.dismissLoadingDialog();
            ConsumeActivity.invokeShowFailDialog(this.activity, this.activity.getResString("ali_de_bd_string_comsume_get_user_info_fail"));
        } else {
            ConsumeActivity.invokeHandleUserInfo(this.activity, false, null);
        }
    }

    @Override
    public void onSuccess(Listeners.UserInfo userInfo) {
        LogUtils.d("consume", "get user info success at first = " + this.isFirst );
        ConsumeActivity.invokeHandleUserInfo(this.activity, this.isFirst, userInfo);
    }
}
