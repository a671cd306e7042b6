/*
 * Base screen that fixes the order of set-up steps and owns an optional loading dialog. Subclasses
 * call initLayout from onCreate; it sets window attributes, inflates the named layout, then parses
 * the intent, binds data, registers listeners and builds views in that order.
 */
package com.de.aligame.core.ui.common1;

import sylanix.sdk.LoadingDialog;
import sylanix.sdk.ResourceUtils;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseActivity extends Activity {

    private LoadingDialog loadingDialog;
    protected boolean dismissOnClose = true;


    protected int getLayoutId(String layoutName){
        return ResourceUtils.getLayoutResource(this,layoutName);
    }

    public abstract void initWindowAttrs();

    protected void initLayout(String layoutName, Bundle savedInstanceState) {
        // Calls Activity.onCreate itself, so a subclass's onCreate must not call super.onCreate as
        // well.
        super.onCreate(savedInstanceState);
        initWindowAttrs();
        setContentView(getLayoutId(layoutName));
        parseIntent();
        bindData();
        registerListers();
        initViews();
    }

    public abstract void bindData();

    public abstract void registerListers();

    public abstract void initViews();

    public abstract void parseIntent();

    public void dismissDialog() {
        // A dialog that is not showing keeps its reference; a showing one is always dropped, but
        // it is dismissed only when dismissOnClose is set.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            if (dismissOnClose) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

}
