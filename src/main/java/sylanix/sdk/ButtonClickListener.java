/*
 * Click handler for a pay button: each click copies the bound choice's listener into the binder's
 * payCallback and, if that listener is non-null, passes it the choice's type.
 */
package sylanix.sdk;

import android.view.View;

import com.taobao.api.internal.util.LogUtils;

class ButtonClickListener implements View.OnClickListener {
    final PayButtonBinder binder;

    ButtonClickListener(PayButtonBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View v) {
        LogUtils.d("mPayButton::onClick");
        this.binder.payCallback = this.binder.item.listener;
        if (this.binder.payCallback != null) {
            this.binder.payCallback.onChoose(this.binder.item.type);
        }
    }
}
