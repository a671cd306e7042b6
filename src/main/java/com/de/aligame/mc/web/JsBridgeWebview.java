/*
 * WebView with JavaScript enabled and a JsBridgeInterface bound to it; callJsAsync runs page
 * functions on the UI thread, and onCloseWebview finishes the hosting activity.
 */
package com.de.aligame.mc.web;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * 挂载 JsBridgeInterface 的 WebView, 页面以 window.JsBridgeInterface 调用
 */
public class JsBridgeWebview extends WebView {

    public JsBridgeWebview(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsBridgeInterface(context, this), "JsBridgeInterface");
    }

    /**
     * The context must be an Activity, as it is when WebViewActivity passes itself.
     */
    public void onCloseWebview() {
        ((Activity) getContext()).finish();
    }

    // 在 UI 线程调用页面的 jsFunc(arg)
    public void callJsAsync(final String jsFunc, final String arg) {
        post(new Runnable() {
            @Override
            public void run() {
                // JSONObject.quote makes the argument a JS string literal, e.g. a"b becomes
                // "a\"b", so it arrives as one string argument.
                loadUrl("javascript:" + jsFunc + "(" + JSONObject.quote(arg) + ")");
            }
        });
    }
}
