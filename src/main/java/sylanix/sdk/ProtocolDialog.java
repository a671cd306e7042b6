/*
 * Dialog that shows a protocol page from a URL in a WebView and reports through
 * ProtocolDialogListener whether the user accepted it. The constructor only stores values.
 * onCreate inflates the layout, applies any stored background, fills in the title and confirm
 * text, focuses the confirm button and starts loading the page. Clicking confirm reports true and
 * dismisses; Back or gamepad B dismisses and reports false. Up and down D-pad presses are also
 * forwarded to the WebView while focus stays on the button.
 */
package sylanix.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ProtocolDialog extends Dialog implements View.OnClickListener {
    LinearLayout loadingView;
    private String protocolUrl;
    private String title;
    private String confirmText;
    /**
     * Zero means no background override; onCreate applies the value only when it is non-zero.
     */
    private int backgroundRes = 0;
    private TextView titleView;
    private Context context;

    public ProtocolDialog( Context context, ProtocolDialogListener listener, String url,
            String title, String confirm) {
        super(context, ResourceUtils.getStyleResource(context, "baodianPayDialog"));
        this.context = context;
        this.listener = listener;
        protocolUrl = url;
        this.title = title;
        confirmText = confirm;
    }


    /**
     * Works before or after creation: the id is stored for onCreate, and the null check skips the
     * update while the layout is not yet inflated.
     */
    public void setBackgroundRes(int resId) {
        this.backgroundRes = resId;
        LinearLayout rootLay = (LinearLayout) findViewById(ResourceUtils.getIdResource(context, "ali_de_bd_protocol_root_layout"));
        if (rootLay != null) rootLay.setBackgroundResource(backgroundRes);
    }

    @Override
    public boolean dispatchKeyEvent( KeyEvent event) {

        boolean consumed = false;
        // webView is assigned in onCreate, so key events are expected only after the dialog has
        // been created.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (!event.isAltPressed()) {
                    consumed = webView.dispatchKeyEvent(event);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (!event.isAltPressed()) {
                    consumed = webView.dispatchKeyEvent(event);
                }
                break;
            default:
                break;
            }
        }
        // super runs first, so default handling always happens; the result is true if either the
        // dialog or the WebView took the event.
        return super.dispatchKeyEvent(event) || consumed;
    }

    private ProtocolDialogListener listener;

    private WebView webView;

    private Button confirmButton;

    public interface ProtocolDialogListener {
        void onProtocolResult(boolean confirm);
    }

    /**
     * Registered only on the confirm button, so any click means acceptance; the listener hears
     * true before the dialog is dismissed.
     */
    public void onClick(View v) {
        if (listener != null) {
            listener.onProtocolResult(true);
        }
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutResource(context, "ali_de_bd_loan_protocol"));
        LinearLayout rootLay = (LinearLayout) findViewById(ResourceUtils.getIdResource(context, "ali_de_bd_protocol_root_layout"));
        // Applies a background set through setBackgroundRes before the dialog was created.
        if (backgroundRes != 0) rootLay.setBackgroundResource(backgroundRes);
        confirmButton = (Button) findViewById(ResourceUtils.getIdResource(context, "ali_de_bd_consume_loan_confirm"));
        confirmButton.setText(confirmText);
        confirmButton.setOnClickListener(this);
        confirmButton.setOnFocusChangeListener(new FocusHighlighter(confirmButton, getContext()));
        // Focus starts on the button; dispatchKeyEvent passes up and down presses to the WebView
        // so those keys still reach the page.
        confirmButton.requestFocus();

        titleView = (TextView) findViewById(ResourceUtils.getIdResource(context, "ali_de_bd_protocol_title"));
        titleView.setText(title);

        webView = (WebView) findViewById(ResourceUtils.getIdResource(context, "ali_de_bd_loan_protocol_wv"));

        loadingView = (LinearLayout) findViewById(ResourceUtils.getIdResource(context, "ali_de_bd_loan_loading_view_ll"));

        WebSettings settings = webView.getSettings();
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);

        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setBlockNetworkImage(false);

        webView.setWebViewClient(new ProtocolWebViewClient(this));

        // ProtocolWebViewClient is given this dialog before loading starts, so it is in place for
        // the first page events.
        webView.loadUrl(protocolUrl);
    }

    /***
     * 按返回键关闭对话框并通知未确认协议
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without a listener only the default Dialog handling runs; with one, the dialog is
        // dismissed before the listener hears false.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_BUTTON_B) {
            if (listener != null) {
                this.dismiss();
                listener.onProtocolResult(false);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
