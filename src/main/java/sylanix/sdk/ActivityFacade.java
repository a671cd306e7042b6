/*
 * Public entry point for activity queries and award claims. Each call first checks that
 * LoginManager holds a token. Without one it reports -2210 to the listener and stops; otherwise it
 * delegates to the ActivityRepository singleton. The facade itself is a lazily created,
 * process-wide singleton.
 */
package sylanix.sdk;

import com.de.aligame.core.api.AliBaseError;
import com.de.aligame.core.api.Listeners;

public class ActivityFacade {

    private static ActivityFacade instance = null;
    /**
     * Double-checked locking makes only the first callers race into the synchronized block; later
     * calls return the stored instance.
     */
    public static ActivityFacade getInstance() {
        if (instance == null) {
            synchronized (ActivityFacade.class) {
                if (instance == null) {
                    instance = new ActivityFacade();
                }
            }
        }
        return instance;
    }

    public void getActivities(String type, Listeners.IReceiveActivitesListener listener) {
        // No request is sent without a token, and a null listener means the failure goes
        // unreported.
        if (!LoginManager.getInstance().hasToken()) {
            if (listener != null) {
                listener.onError(-2210, AliBaseError.getErrMsg(-2210));
            }
            return;
        }

        ActivityRepository.getInstance().getActivities(type, listener);
    }

    public void receiveAward(String activityid, String awardid, String awardGroupCode, Listeners.IReceiveAwardResultListener listener){
        if (!LoginManager.getInstance().hasToken()) {
            if (listener != null) {
                listener.onError(-2210, AliBaseError.getErrMsg(-2210));
            }
            return;
        }

        ActivityRepository.getInstance().receiveAward(activityid,awardid,awardGroupCode,listener);
    }

}
