package com.de.aligame.core.ui.common;

import sylanix.sdk.DismissLoadingReceiver;
import sylanix.sdk.LoadingDialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.de.aligame.core.mc.global.McConfig;

public class LoadingActivity extends BaseActivity {
	private BroadcastReceiver dismissReceiver = new DismissLoadingReceiver(LoadingActivity.this);
	private LoadingDialog loadingDialog = null;
	private String loadText = "";

	public static void dismissActivity(LoadingActivity activity) {
		activity.dismissAndFinish();
	}

	private static boolean dialogShowing = false;

	public static void dismissLoading() {
		dialogShowing = false;
		McConfig.getGlobalContext().sendBroadcast(new Intent("com.yunos.tv.childlock.broadcast.DISMISS_LOADING_DIALOG_BROADCAST"));
	}

	public static void showLoading(String loadText) {
		if (!TextUtils.isEmpty(loadText)) {
			dialogShowing = true;
			Context context = McConfig.getGlobalContext();
			Intent intent = new Intent(context, LoadingActivity.class);
			intent.putExtra("ali_de_string_ex_load_text", loadText);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	private void dismissAndFinish() {
		dismissLoadingDialog();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parseIntent();
		registerListers();
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(getIntent());
    }

	@Override
	protected void onResume() {
		if (dialogShowing && !TextUtils.isEmpty(loadText)) {
			if (null == loadingDialog) {
				loadingDialog = showLoadingDialog(LoadingActivity.this, loadText);
				loadingDialog.setCancelable(false);
			}
		} else {
			dismissAndFinish();

		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(dismissReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void initWindowAttrs() {
	}

	@Override
	public void initViews() {
	}

	public void bindData() {
	}

    private void handleIntent(Intent intent) {
        loadText = intent.getStringExtra("ali_de_string_ex_load_text");
    }

    @Override
	public void parseIntent() {
	    handleIntent(getIntent());
	}

	@Override
	public void registerListers() {
		IntentFilter dismissLoadingFilter = new IntentFilter();
		dismissLoadingFilter.addAction("com.yunos.tv.childlock.broadcast.DISMISS_LOADING_DIALOG_BROADCAST");
		registerReceiver(dismissReceiver, dismissLoadingFilter);
	}
}
