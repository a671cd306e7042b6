/*
 * Runs the lottery flow as a singleton. drawLottery validates the event key and asks the remote
 * service whether the lottery may be shown. On permission, the device id is resolved through
 * MachineIdCache before the award result is requested. queryLottery only validates the key and
 * fetches activity info. Each public entry point drops a null callback silently and reports a
 * missing event key through the callback's onError instead of throwing.
 */
package sylanix.sdk;

import android.text.TextUtils;

import com.de.aligame.core.tv.exception.BaodianBzExceptionInfo;
import com.de.aligame.core.tv.top.BdSdkException;
import com.de.aligame.core.tv.top.TopServiceAccessor;

public class LotteryService {

    private static LotteryService instance = null;
    private MachineIdCache machineIdCache = null;

    private LotteryService() {
    }

    public static LotteryService getInstance() {
        if (instance == null) {
            synchronized (LotteryService.class) {
                if (instance == null) {
                    instance = new LotteryService();
                }
            }
        }
        return instance;
    }

    private void requireEventKey(String eventKey) throws BdSdkException {
        if (TextUtils.isEmpty(eventKey)) {
            throw new BdSdkException(BaodianBzExceptionInfo.BE_GET_LOTTERY_NO_EVENT_KEY.getErrorCode(), BaodianBzExceptionInfo.BE_GET_LOTTERY_NO_EVENT_KEY.toString());
        }
    }

    /**
     * Returns true when the key was null or empty and the error has already been sent to the
     * callback, so the caller must stop.
     */
    private boolean rejectIfInvalid(String eventKey, TopServiceAccessor.BaseCallback callback) {
        try {
            requireEventKey(eventKey);
            return false;
        } catch (BdSdkException e) {
            callback.onError(e.getErrorCode(), e.getErrorMsg());
            return true;
        }
    }

    /**
     * Package-private step reached from LotteryAuthListener once showing is allowed. It checks the
     * callback and key again before the id lookup.
     */
    final void requestLottery(
            String eventKey,
            String userInfo1,
            String userInfo2,
            String userInfo3,
            String seedText,
            TopServiceAccessor.LuckyDrawCallback callback) {
        if (callback == null) {
            return;
        }

        if (rejectIfInvalid(eventKey, callback)) {
            return;
        }

        if (machineIdCache == null) {
            machineIdCache = new MachineIdCache();
        }

        // The id arrives through MachineIdLotteryCallback. It comes at once on this thread when an
        // id is already held in memory, otherwise later from the loader thread.
        MachineIdCache.create(new MachineIdLotteryCallback(this, callback, eventKey, userInfo1, userInfo2, userInfo3, seedText));
    }

    public void queryLottery(String eventKey, TopServiceAccessor.ActivityInfoCallback callback) {
        if (callback == null) {
            return;
        }
        if (rejectIfInvalid(eventKey, callback)) {
            return;
        }

        TopServiceAccessor.getInstance().getActivityInfo(eventKey, callback);
    }

    public void drawLottery(
            String eventKey,
            String userInfo1,
            String userInfo2,
            String userInfo3,
            String seedText,
            TopServiceAccessor.LuckyDrawCallback callback) {

        if (callback == null) {
            return;
        }

        if (rejectIfInvalid(eventKey, callback)) {
            return;
        }

        TopServiceAccessor.getInstance().queryIfAllowShowLottery(eventKey, new LotteryAuthListener(this, callback, eventKey, userInfo1, userInfo2, userInfo3, seedText));
    }

    /**
     * Resets the holder's cache and starts a new id load with no callback, so the id is fetched
     * and stored ahead of the next draw.
     */
    public void release() {
        MachineIdHolder.getInstance().release();

        // 重新初始化，预加载设备ID
        machineIdCache = MachineIdCache.create(null);
    }
}
