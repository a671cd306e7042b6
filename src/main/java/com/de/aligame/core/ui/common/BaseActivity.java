/*
 * Base activity for these screens, providing a fixed creation order, one shared loading dialog and
 * resource lookups by name. Subclasses implement five hooks that onCreate(String, Bundle) calls in
 * a set order around setContentView. The visibility flag, changed only by the boolean
 * onPause/onResume overloads, controls whether the loading dialog is actually shown or dismissed.
 * Each resource helper turns a string key into an id through ResourceUtils, then into a value
 * through the activity's Resources.
 */
package com.de.aligame.core.ui.common;

import sylanix.sdk.DeviceInfo;
import sylanix.sdk.LoadingDialog;
import sylanix.sdk.ResourceUtils;
import sylanix.sdk.StaggeredAnimator;
import sylanix.sdk.ToastTask;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 基类Activity能力<br>
 */
public abstract class BaseActivity extends Activity {

    /**
     * Starts true; the plain lifecycle methods leave it unchanged.
     */
    protected boolean  mIsActivityVisible = true;
    /**
     * The single loading dialog, created and released only by showLoadingDialog and
     * dismissLoadingDialog.
     */
    private   LoadingDialog  mPayProgressDialog;
    
    public abstract void initWindowAttrs();
    public abstract void initViews();
    public abstract void registerListers();
    public abstract void bindData();
    public abstract void parseIntent();
    
    /**
     * Subclasses that use the template, such as AuthWrapperActivity, call this with a layout name.
     * Window attributes come before the layout, the intent is parsed before views are built, and
     * listeners are registered before bindData, so each hook can rely on the steps before it.
     */
    public  void onCreate(String resxml, Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // 初始化window属性
        initWindowAttrs();
        // 设置布局
        setContentView(this.getLayoutId(resxml));
        // 解析页面跳转参数
        parseIntent();
        // 初始化控件
        initViews();
        // 注册事件监听
        registerListers();
        // 绑定数据
        bindData();
    }

    /**
     * Overload that records the visibility state before the normal pause.
     */
    protected void onPause(boolean isActivityVisible) {
        mIsActivityVisible = isActivityVisible;
        super.onPause();
    }

    protected void onResume(boolean isActivityVisible) {
        mIsActivityVisible = isActivityVisible;
        super.onResume();
    }
    
    /**
     * 关闭Activity
     */
    public void closeActivity(){
        finish();
    }
    
    /**
     * 获取当前View的根布局
     */
    protected View getRootView(){
        // Returns the top of the view hierarchy that holds the content frame, not the content
        // frame itself.
        return findViewById(android.R.id.content).getRootView();
    }
    
    /**
     * Posts to the UI thread, so it can be called from worker threads; null or empty text shows
     * nothing.
     */
    protected void showToast(final String text) {
        if (!TextUtils.isEmpty(text)) {
            runOnUiThread(new ToastTask(this, text));
        }
    }

    protected void showNetworkErrorToast() {
        showToast(this.getResources().getString(getStringId("ali_de_bd_network_error")));
    }

    /**
     * Any showing dialog is dismissed and dropped first, then a new one is built. A dialog that
     * exists but is not showing is reused with the message it was built with. When the activity is
     * not visible nothing is shown, and the result can be null, so callers check it as
     * AuthWrapperActivity does.
     */
    public LoadingDialog showLoadingDialog(Context context, String initMsg) {
        dismissLoadingDialog();
        if (mIsActivityVisible) {
            if (mPayProgressDialog == null) {
                mPayProgressDialog = new LoadingDialog(context, initMsg);
            }
            mPayProgressDialog.show();
        }
        return mPayProgressDialog;
    }

    /**
     * Acts only on a dialog that is showing. When the activity is not visible, the reference is
     * dropped without calling dismiss.
     */
    public void dismissLoadingDialog() {
        if (mPayProgressDialog != null && mPayProgressDialog.isShowing()) {
            if (mIsActivityVisible) {
                mPayProgressDialog.dismiss();
            }
            mPayProgressDialog = null;
        }
    }

    /**
     * The views from every list go into one animator with a delay step of 200. A null varargs
     * array returns before anything starts, and the background, if given, runs on its own
     * animator.
     */
    protected void startEnterAnimation(LinearLayout bkg, List<View>... views) {
        if (views == null) {
            return;
        }
        StaggeredAnimator staggeredAnimator = new StaggeredAnimator(0);
        staggeredAnimator.setDelayStep(200);
        for (int i = 0; i < views.length; i++) {
            staggeredAnimator.addViews(views[i]);
        }
        staggeredAnimator.start();

        if (bkg != null) {
            StaggeredAnimator stagger = new StaggeredAnimator(0, 2);
            stagger.addView(bkg);
            stagger.start();
        }
    }
    
    protected String getFormatString(String key, Object... args) {
        // The string resource for key is the format pattern, and args fill its placeholders.
        return String.format(getResString(key), args);
    }

    /**
     * 获取字符串资源
     */
    public String getResString(String key) {
        return getResources().getString(getStringId(key));
    }

    /**
     * 获取资源ID,适用于自己apk
     */
    protected int getResId(String key) {
        return ResourceUtils.getIdResource(this, key);
    }

    /**
     * 获取动画资源ID,适用于自己apk
     */
    protected int getAnimId(String key) {
        return ResourceUtils.getAnimResource(this, key);
    }

    /**
     * 获取颜色资源ID,适用于自己apk
     */
    protected int getColorId(String key) {
        return ResourceUtils.getColorResource(this, key);
    }

    /**
     * 获取颜色，适用于自己apk
     */
    protected int getColorFromRes(String key){
        return this.getResources().getColor(getColorId(key));
    }
    
    /**
     * 获取dimen资源ID
     */
    protected int getDimenId(String key) {
        return ResourceUtils.getDimenResource(this, key);
    }

    /**
     * 获取dimen资源的值
     */
    protected float getDimenFromRes(String key) {
        return this.getResources().getDimension(this.getDimenId(key));
    }
    
    /**
     * 获取drawable资源ID
     */
    protected int getDrawableId(String key) {
        return ResourceUtils.getDrawableResource(this, key);
    }

    /**
     * 根据给的布局名(字符串)获取布局Id
     */
    protected int getLayoutId(String key) {
        return ResourceUtils.getLayoutResource(this, key);
    }

    /**
     * 获取String资源ID
     */
    protected int getStringId(String key) {
        return ResourceUtils.getStringResource(this, key);
    }

    protected String getStringFromRes(String key){
        return this.getResources().getString(getStringId(key));
    }
    /**
     * 获取style资源ID
     */
    protected int getStyleId(String key) {
        return ResourceUtils.getStyleResource(this, key);
    }
    /**
     * 获取styleable资源ID数组
     */
    protected int[] getStyleableId(String key) {
        return ResourceUtils.getStyleableArray(this, key);
    }
    
    protected void setFrostedGlassBg(String idKey) {
        View rootView = this.findViewById(getResId(idKey));
        if (rootView != null) {
            // Colors are ARGB: fully transparent in debug builds, otherwise black with alpha 0xe6
            // out of 0xff.
            if (DeviceInfo.isDebug()) {
                rootView.setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                rootView.setBackgroundColor(Color.parseColor("#e6000000"));
            }
        }
    }   
}
