/*
 * Exposes methods that JavaScript in the hosted page can call, through Android's
 * JavascriptInterface annotation. Each PvP call first closes the hosting web view, then forwards
 * the event to the McPvpManager singleton. Other calls show a toast, start login, or send the
 * session token back to the page asynchronously.
 */
package com.de.aligame.mc.web;

import sylanix.sdk.AppUtils;
import sylanix.sdk.LoginManager;
import sylanix.sdk.SdkSession;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.de.aligame.mc.pvp.McPvpManager;

public class JsBridgeInterface {
    /**
     * May be null, in which case closeWebview and getToken do nothing.
     */
    private JsBridgeWebview jsBridgeWebview;

    /**
     * The Context argument is not stored.
     */
    public JsBridgeInterface(Context context, JsBridgeWebview jsBridgeWebview) {
        this.jsBridgeWebview = jsBridgeWebview;
    }

    @JavascriptInterface
    public void pvpPlayer1Start() {
        // Each PvP method closes the view before notifying the manager.
        closeWebview();
        McPvpManager.getInstance().onWebPlayer1Start();
    }
    @JavascriptInterface
    public void pvpPlayer2Start() {
        closeWebview();
        McPvpManager.getInstance().onWebPlayer2Start();
    }
    @JavascriptInterface
    public void pvpRestart() {
        closeWebview();
        McPvpManager.getInstance().onWebRestart();
    }
    @JavascriptInterface
    public void pvpExit() {
        closeWebview();
        McPvpManager.getInstance().onWebExit();
    }
    @JavascriptInterface
    public void pvpWinnerAction(String winner, String action) {
        closeWebview();
        McPvpManager.getInstance().onWebWinnerAction(winner, action);
    }

    @JavascriptInterface
    public void showToast(String content) {
        AppUtils.showToast(content);
    }

    @JavascriptInterface
    public void closeWebview() {
        if (jsBridgeWebview != null) {
            jsBridgeWebview.onCloseWebview();
        }
    }

    @JavascriptInterface
    public void getToken() {
        if (jsBridgeWebview != null) {
            jsBridgeWebview.callJsAsync("setToken", SdkSession.getInstance().getToken());
        }
    }

    @JavascriptInterface
    public void login() {
        LoginManager.getInstance().login(200);
    }
}
