/*
 * Hides the owning dialog's loadingView on each page-finished event, reading the field straight
 * from ProtocolDialog on the UI thread that WebView callbacks use.
 */
package sylanix.sdk;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 协议页加载完成后隐藏加载中视图
 */
public class ProtocolWebViewClient extends WebViewClient {
    final ProtocolDialog dialog;

    public ProtocolWebViewClient(ProtocolDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        dialog.loadingView.setVisibility(View.GONE);
    }
}
