/*
 * The constructor registers the controller as the code view's listener, so the view's resend and
 * code-entered events come back into onResend and onCodeEntered. Each remote call gets an
 * anonymous callback that maps success, expiry and error onto the matching LoanAuthCallback method
 * or per-call callback method. A loading dialog is shown before a send or enable and is dismissed
 * in every send outcome. codeSentTime is the only mutable state, and requestCodeOrWait and
 * onResend share it.
 */
package sylanix.sdk;

import android.content.Context;
import android.view.View;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.ui.common.ConsumeBaseActivity;
import com.de.aligame.core.ui.view.VerificationCodeView;

/**
 * 先用后付：协议弹窗、短信验证码的发送与校验、开通和关闭。
 * token为空时使用不带token的验证码接口。
 */
public class LoanAuthController implements VerificationCodeView.CodeListener {
    // 协议页地址
    private static final String PROTOCOL_URL = "http://www.game-portal.example/market/loan_protocol.html";
    // 一分钟内不重复发送验证码
    private static final long CODE_INTERVAL = 60 * 1000;

    final ConsumeBaseActivity activity;
    private final String token;
    private final LoanAuthCallback callback;
    private final VerificationCodeView codeView;
    /**
     * 0 means no code has been sent yet, which always counts as more than a minute ago.
     */
    private long codeSentTime = 0;

    public interface LoanAuthCallback {
        void onCheckSuccess();

        void onCheckFailed(String errCode, String errMsg);

        void onCheckExpired();

        void onCheckError(String errCode, String errMsg);

        void onAuthFailed(String errCode, String errMsg);

        void onAuthExpired();

        void onAuthError(String errCode, String errMsg);
    }

    public interface CancelLoanCallback {
        void onCancelSuccess();

        void onCancelFailed(String errCode, String errMsg);

        void onCancelExpired();

        void onCancelError(String errCode, String errMsg);
    }

    public interface EnableLoanCallback {
        void onEnableExpired();

        void onCooldown(long leftTime);

        void onEnableError(String errCode, String errMsg);

        void onEnableFailed(String errCode, String errMsg);
    }

    public LoanAuthController(ConsumeBaseActivity activity, String token, LoanAuthCallback callback, VerificationCodeView codeView) {
        this.activity = activity;
        this.token = token;
        this.callback = callback;
        this.codeView = codeView;
        codeView.setCodeListener(this);
    }

    /**
     * fromCharge only swaps the dialog background, which is looked up by drawable name.
     */
    public void showProtocolDialog(ProtocolDialog.ProtocolDialogListener listener, Context context, boolean fromCharge) {
        ProtocolDialog dialog = new ProtocolDialog(context, listener, PROTOCOL_URL, "先用后付服务协议", "同意协议并开通");
        if (fromCharge) {
            dialog.setBackgroundRes(ResourceUtils.getDrawableResource(context, "ali_de_bd_bg_payment_stock_solid"));
        }
        dialog.show();
    }

    public void requestCodeOrWait() {
        // Example: a code sent 30 s ago gives 30000 < 60000, so the existing view is shown again
        // without a new SMS; at 61 s a new code is requested.
        if (System.currentTimeMillis() - codeSentTime < CODE_INTERVAL) {
            showCodeView();
        } else {
            onResend();
        }
    }

    @Override
    public void onResend() {
        activity.showLoadingDialog(activity, "正在发送验证码");
        TopServiceAccessor.AuthCodeSendCallback sendCallback = new TopServiceAccessor.AuthCodeSendCallback() {
            @Override
            public void onAuthCodeSent(String isSuccess, String errorCode, String msg) {
                activity.dismissLoadingDialog();
                // Only the exact string "true" counts as success; any other value, including null,
                // is treated as a failure.
                if ("true".equals(isSuccess)) {
                    // The timestamp is recorded only after a confirmed send, so a failed send does
                    // not start the one-minute wait.
                    codeSentTime = System.currentTimeMillis();
                    showCodeView();
                } else {
                    callback.onAuthFailed(errorCode, msg);
                }
            }

            @Override
            public void onAuthExpire() {
                activity.dismissLoadingDialog();
                callback.onAuthExpired();
            }

            @Override
            public void onError(String errorCode, String msg) {
                activity.dismissLoadingDialog();
                callback.onAuthError(errorCode, msg);
            }
        };
        if (token == null) {
            TopServiceAccessor.getInstance().sendAuthCodeWithoutToken(sendCallback);
        } else {
            TopServiceAccessor.getInstance().sendAuthCode(token, sendCallback);
        }
    }

    private void showCodeView() {
        // Clears any previous entry with an empty message before the view appears, then gives the
        // key grid focus so key input goes to it.
        codeView.clearCode("");
        codeView.setVisibility(View.VISIBLE);
        VerificationCodeView.getKeyGrid(codeView).requestFocus();
    }

    public void hideCodeView() {
        codeView.setVisibility(View.GONE);
    }

    @Override
    public void onCodeEntered(String code) {
        TopServiceAccessor.AuthCodeCheckCallback checkCallback = new TopServiceAccessor.AuthCodeCheckCallback() {
            // Failure and error both clear the entry and pass msg to the view; expiry leaves the
            // entered code as it is.
            @Override
            public void onAuthCodeChecked(String isSuccess, String errorCode, String msg) {
                if ("true".equals(isSuccess)) {
                    hideCodeView();
                    callback.onCheckSuccess();
                } else {
                    codeView.clearCode(msg);
                    callback.onCheckFailed(errorCode, msg);
                }
            }

            @Override
            public void onAuthExpire() {
                callback.onCheckExpired();
            }

            @Override
            public void onError(String errorCode, String msg) {
                codeView.clearCode(msg);
                callback.onCheckError(errorCode, msg);
            }
        };
        if (token == null) {
            TopServiceAccessor.getInstance().checkAuthCodeWithoutToken(code, checkCallback);
        } else {
            TopServiceAccessor.getInstance().checkAuthCode(token, code, checkCallback);
        }
    }

    public void enableLoan(EnableLoanCallback enableCallback) {
        // The loading dialog is shown here but not dismissed in this class; PayAuthCallback
        // receives this controller together with the caller's callback.
        activity.showLoadingDialog(activity, "正在开通");
        TopServiceAccessor.getInstance().enableLoan(new PayAuthCallback(this, enableCallback));
    }

    public void cancelLoan(final CancelLoanCallback cancelCallback) {
        // Unlike sending and enabling, cancelling shows no loading dialog; each outcome goes
        // straight to the caller's CancelLoanCallback.
        TopServiceAccessor.getInstance().sendLoanCancel(new TopServiceAccessor.LoanCancelCallback() {
            @Override
            public void onLoanCancelled(String isSuccess, String errorCode, String msg) {
                if ("true".equals(isSuccess)) {
                    cancelCallback.onCancelSuccess();
                } else {
                    cancelCallback.onCancelFailed(errorCode, msg);
                }
            }

            @Override
            public void onAuthExpire() {
                cancelCallback.onCancelExpired();
            }

            @Override
            public void onError(String errorCode, String msg) {
                cancelCallback.onCancelError(errorCode, msg);
            }
        });
    }
}
