/*
 * Full-screen web page: launchFullScreen stores the listener in a static field and starts this
 * activity with a url and a parameter map; onCreate appends each parameter to the url, loads it in
 * a JsBridgeWebview and calls onWebOpen, and finish calls onWebClose. The listener is shared by
 * every instance, so a second launch replaces the one an earlier page reports to.
 */
package com.de.aligame.mc.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.mc.global.McConfig;
import com.taobao.api.internal.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 全屏网页, 参数附在 url 后; 打开与关闭时通知 IWebListener
 */
public class WebViewActivity extends Activity {
    private static Listeners.IWebListener webListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JsBridgeWebview webview = new JsBridgeWebview(this);
        setContentView(webview);
        Uri.Builder builder = Uri.parse(getIntent().getStringExtra("url")).buildUpon();
        // The params extra must be present; a null map makes the loop below throw.
        HashMap<String, String> params = (HashMap<String, String>) getIntent().getSerializableExtra("params");
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A map of {a=1} appends ?a=1 to the url, with Uri.Builder percent-encoding keys and
            // values.
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        webview.loadUrl(builder.toString());
        webListener.onWebOpen();
    }

    @Override
    public void finish() {
        super.finish();
        webListener.onWebClose();
    }

    public static boolean launchFullScreen(Listeners.IWebListener listener, String url, HashMap<String, String> params) {
        webListener = listener;
        try {
            Context context = McConfig.getGlobalContext();
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("params", params);
            // NEW_TASK is needed because the global context may be the application context rather
            // than an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogUtils.e("WebViewActivity", e.toString());
            return false;
        }
    }
}
