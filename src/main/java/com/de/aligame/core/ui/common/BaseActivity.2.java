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

public abstract class BaseActivity extends Activity {
    protected boolean mIsActivityVisible = true;

    public abstract void initViews();

    public abstract void bindData();

    public abstract void parseIntent();

    public abstract void registerListers();

    public abstract void initWindowAttrs();


    private LoadingDialog mPayProgressDialog;

    protected void onResume(boolean visible) {
        this.mIsActivityVisible = visible;
        super.onResume();
    }

    protected void onPause(boolean visible) {
        this.mIsActivityVisible = visible;
        super.onPause();
    }

    public void onCreate(String layoutName,Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化window属性
        initWindowAttrs();
        // 设置布局
        setContentView(getLayoutId(layoutName));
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
     * 根据给的布局名(字符串)获取布局Id
     * @param layoutName
     */
    protected int getLayoutId(String layoutName) {
        return ResourceUtils.getLayoutResource(this, layoutName);
    }

    /**
     * 根据给定的String型ID获取String型数值
     * @param name 在res--values--strings.xml中设定的Id
     * @return String型
     */
    public String getResString(String name){
        return getResources().getString(getStringId(name));
    }


    protected int getStyleId(String styleName) {
        return ResourceUtils.getStyleResource(this, styleName);
    }

    /**
     * 根据给的颜色名(字符串)获取该颜色Id
     * @param colorName
     */
    protected int getColorId(String colorName) {
        return ResourceUtils.getColorResource(this, colorName);
    }

    /**
     * 根据给的颜色名(字符串)获取该颜色值。
     * @param colorName
     */
    protected int getColorFromRes(String colorName) {
        return getResources().getColor(getColorId(colorName));
    }

    protected int getDimenId(String dimen) {
        return ResourceUtils.getDimenResource(this, dimen);
    }

    protected float getDimenFromRes(String dimen) {
        return getResources().getDimension(getDimenId(dimen));
    }

    protected int getStringId(String strid) {
        return ResourceUtils.getStringResource(this, strid);
    }

    protected String getStringFromRes(String id) {
        return getResources().getString(getStringId(id));
    }


    protected String getFormatString(String id, Object... args) {
        return String.format(getResString(id), args);
    }

    protected int getDrawableId(String idStr) {
        return ResourceUtils.getDrawableResource(this, idStr);
    }

    protected int getAnimId(String idStr) {
        return ResourceUtils.getAnimResource(this, idStr);
    }

    protected int[] getStyleableId(String idStr) {
        return ResourceUtils.getStyleableArray(this, idStr);
    }

    protected int getResId(String idStr) {
        return ResourceUtils.getIdResource(this, idStr);
    }

    protected View getRootView() {
        return findViewById(android.R.id.content).getRootView();
    }

    public void closeActivity() {
        finish();
    }

    public LoadingDialog showLoadingDialog(Context context, String text) {
        dismissLoadingDialog();
        if(mIsActivityVisible) {
            if (null == mPayProgressDialog) {
                mPayProgressDialog = new LoadingDialog(context, text);
            }
            mPayProgressDialog.show();
        }
        return mPayProgressDialog;
    }

    public void dismissLoadingDialog() {
        if (null != mPayProgressDialog && mPayProgressDialog.isShowing()) {
            if(mIsActivityVisible) {
                mPayProgressDialog.dismiss();
            }
            mPayProgressDialog = null;
        }
    }

    protected void setFrostedGlassBg(String ViewName){
        View v = this.findViewById(this.getResId(ViewName));
        if(v != null) {
            if(DeviceInfo.isDebug()) {
                v.setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                v.setBackgroundColor(Color.parseColor("#e6000000"));
            }
        }
    }

    protected void showToast(String msg){
        if(!TextUtils.isEmpty(msg)){
            runOnUiThread(new ToastTask(this, msg));
        }
    }

    protected void startEnterAnimation(LinearLayout parentLayout, List<View> ... viewsList){
        if(viewsList != null) {
            // 设置动画
            StaggeredAnimator animation1 = new StaggeredAnimator(0);
            animation1.setDelayStep(200);

            for(int i=0;i<viewsList.length;i++){
                animation1.addViews(viewsList[i]);
            }
            animation1.start();

            if(parentLayout != null) {
                StaggeredAnimator animation2 = new StaggeredAnimator(0, 2);
                animation2.addView(parentLayout);
                animation2.start();
            }
        }
    }

    protected void showNetworkErrorToast(){
        showToast(this.getResources().getString(this.getStringId("ali_de_bd_network_error")));
    }
}
