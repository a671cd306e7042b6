/*
 * Shows a non-cancelable loading dialog in its own activity, started and stopped through static
 * calls that use the global context. showLoading sets the shared dialogShowing flag and launches
 * the activity with the text. dismissLoading clears the flag and sends the broadcast that the
 * registered DismissLoadingReceiver listens for. Because onResume checks the flag, a dismiss that
 * arrives before the activity resumes still closes it.
 */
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

public class LoadingActivity extends BaseActivity{
	/**
	 * Static, so it is shared by every instance and by the static show and dismiss calls.
	 */
	private static boolean dialogShowing = false;
	
    private String loadText = "";
    private LoadingDialog loadingDialog = null;
    /**
     * Registered in registerListers and unregistered in onDestroy.
     */
    private BroadcastReceiver dismissReceiver = new DismissLoadingReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is the plain Activity onCreate, not the BaseActivity template, so no layout is set
        // and the two hooks are called here directly.
        super.onCreate(savedInstanceState);
        parseIntent();
        registerListers();
    }
    
    @Override
    protected void onResume() {
    	// Example: if dismissLoading runs after startActivity but before this resume, the flag is
    	// false and the activity finishes at once. Each instance builds the dialog at most once.
    	if( dialogShowing && !TextUtils.isEmpty(loadText)){
    		if (loadingDialog == null) {
    		    loadingDialog = showLoadingDialog(this, loadText);
    		    loadingDialog.setCancelable(false);
    		}
    	}else{
    		dismissAndFinish();
    	}
    	super.onResume();
    }
    
    @Override
    protected void onDestroy() {
    	try {
        	// unregisterReceiver throws IllegalArgumentException for a receiver that is not
        	// registered; catching it lets onDestroy continue.
        	unregisterReceiver(dismissReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    	super.onDestroy();
    }
	
    private void dismissAndFinish(){
		dismissLoadingDialog();
		finish();
    }
    
	@Override
	public void initWindowAttrs() {
		
	}

	@Override
	public void initViews() {

	}

	@Override
	public void registerListers() {
		IntentFilter filter = new IntentFilter();
        filter.addAction("com.yunos.tv.childlock.broadcast.DISMISS_LOADING_DIALOG_BROADCAST");
        registerReceiver(dismissReceiver, filter);
	}

	@Override
	public void bindData() {
		
	}
	
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	setIntent(intent);
        handleIntent(getIntent());
    }

    @Override
    public void parseIntent() {
    	handleIntent(getIntent());
    }

	private void handleIntent(Intent intent) {
		// Null when the extra is missing, which makes onResume finish the activity.
		loadText = intent.getStringExtra("ali_de_string_ex_load_text");
	}
	
	public static void showLoading(String loadText){
		// Empty text returns without touching the flag or starting anything.
		if( TextUtils.isEmpty(loadText) ){
			return;
		}
		dialogShowing = true;
		Context context = McConfig.getGlobalContext();
		Intent loadIntent = new Intent(context,LoadingActivity.class);
		loadIntent.putExtra("ali_de_string_ex_load_text", loadText);
    	loadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	context.startActivity(loadIntent);
	}

	/**
	 * Works even when no LoadingActivity is open: it only clears the flag and sends the broadcast.
	 */
	public static void dismissLoading(){
		dialogShowing = false;
		Context context = McConfig.getGlobalContext();
		Intent loadIntent = new Intent("com.yunos.tv.childlock.broadcast.DISMISS_LOADING_DIALOG_BROADCAST");
		context.sendBroadcast(loadIntent);
	}

	/**
	 * Static entry point that lets code outside the activity dismiss the dialog and finish it.
	 */
	public static void dismissActivity(LoadingActivity activity){
		activity.dismissAndFinish();
	}
}
