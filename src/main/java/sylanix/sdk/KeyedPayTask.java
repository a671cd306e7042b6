/*
 * Pay task that carries its own app id and secret and hands them to the PayTask base class through
 * the getAppId and getAppSecret overrides.
 */
package sylanix.sdk;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.mc.pay.PayTask;

public class KeyedPayTask extends PayTask {
    private String appId, appSecret;

    public KeyedPayTask(String productId, int count, String appId, String appSecret, Listeners.IPayListener callback) {
        super(productId, count, callback);
        this.appId = appId;
        this.appSecret = appSecret;
    }

    /**
     * This variant also passes appId to the base constructor, along with a unit value.
     */
    public KeyedPayTask(String productId, int count, String appId, String appSecret, int unit, Listeners.IPayListener callback) {
        super(productId, count, callback, unit, appId);
        this.appId = appId;
        this.appSecret = appSecret;
    }

    @Override
    protected String getAppId() {
        return appId;
    }

    @Override
    protected String getAppSecret() {
        return appSecret;
    }
}
