/*
 * Holds the app key and access token as one process-wide instance, created lazily on first
 * getInstance. initSession and initSessionWithFlag set both values together, while setToken
 * replaces only the token. hasToken lets callers test for a usable token.
 */
package sylanix.sdk;

import android.text.TextUtils;

public final class SdkSession {
    private static SdkSession instance;
    private String appKey;
    private String token;
    
    private SdkSession() {
    }
    
    /**
     * Uses double-checked locking, so only the first concurrent callers synchronize on the class.
     */
    public static SdkSession getInstance() {
        if (instance == null) {
            synchronized(SdkSession.class) {
                if (instance == null) {
                    instance = new SdkSession();
                }
            }
        }
        return instance;
    }
    
    public void setToken(String token) {
        this.token = token;
    }
    
    public void initSession(String appKey, String appSecret, ServerEnv env, String token) {
        // Delegates with the flag fixed to true.
        this.initSessionWithFlag(appKey, appSecret, true, env, token);
    }
    
    /**
     * Of its arguments, only appKey and token are stored in this class.
     */
    public void initSessionWithFlag(String appKey, String appSecret, boolean flag, ServerEnv env, String token) {
        this.appKey = appKey;
        this.token = token;
    }
    
    public String getAppKey() {
        return this.appKey;
    }
    
    public String getToken() {
        return this.token;
    }
    
    public boolean hasToken() {
        // Returns false for both a null and an empty token.
        return !TextUtils.isEmpty(this.token);
    }
}
