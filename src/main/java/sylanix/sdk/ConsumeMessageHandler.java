/*
 * Dispatches Handler messages by their what code to consume-screen steps. Code 1 carries a
 * Boolean, 2 carries an error text and 3 carries nothing; any other code is ignored.
 */
package sylanix.sdk;

import android.os.Handler;
import android.os.Message;

import com.de.aligame.core.ui.common.ConsumeActivity;

public class ConsumeMessageHandler extends Handler{

    final ConsumeActivity activity;

    public ConsumeMessageHandler(ConsumeActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int msgType = msg.what;
        if(msgType == 1){
            // Unboxing assumes obj is a non-null Boolean. True moves on to dispatching the payment
            // type, and false goes back to the promotion check.
            boolean isPromotion = (Boolean)msg.obj;
            if(isPromotion){
                ConsumeActivity.invokeDispatchPaymentType(this.activity);
            }else{
                ConsumeActivity.invokeCheckPromotion(this.activity);
            }
        }else if(msgType == 2){
            String errMsg = msg.obj.toString();
            ConsumeActivity.invokeHandlePayFailure(this.activity, errMsg);
        }else if(msgType == 3){
            ConsumeActivity.invokeShowClaimSuccess(this.activity);
        }
    }
}
