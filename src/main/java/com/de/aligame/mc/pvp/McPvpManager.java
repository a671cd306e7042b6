/*
 * A singleton that steps a two-player match through a remote key-value store (keys "pvp",
 * "players" and "result") and a full-screen web page. start() queries the "pvp" key; the callback
 * objects and posted runnables receive this manager and reach its private steps and fields through
 * the static run, get and set helpers. busy marks a store request in flight, webBusy a web page in
 * use, and state records which player is playing. The onWeb methods called by the page set state,
 * clear webBusy, post a runnable to the main thread and, for restart and winner, start the next
 * store step.
 */
package com.de.aligame.mc.pvp;

import sylanix.sdk.ExitAllRunnable;
import sylanix.sdk.ExitRunnable;
import sylanix.sdk.OpenDetailRunnable;
import sylanix.sdk.PlayerStartRunnable;
import sylanix.sdk.PvpFlagQueryCallback;
import sylanix.sdk.PvpPlayerInfoCallback;
import sylanix.sdk.PvpStoreFlagCallback;
import sylanix.sdk.PvpStoreModeCallback;
import sylanix.sdk.PvpWebListener;
import sylanix.sdk.RestartRunnable;
import sylanix.sdk.SecondPlayerStartRunnable;

import android.os.Handler;
import android.os.Looper;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.mc.web.WebViewActivity;
import com.taobao.api.internal.util.LogUtils;

import java.util.HashMap;

@Deprecated
public class McPvpManager {
	/**
	 * Created lazily with double-checked locking in getInstance.
	 */
	private static McPvpManager instance = null;
	/**
	 * Bound to the main looper, so posted runnables run on the UI thread.
	 */
	private Handler mainHandler = null;
	private Listeners.IPvpListener pvpListener = null;
	/**
	 * Set by onWebWinnerAction and read through getWebUrl.
	 */
	private String webUrl = "";
	
	/**
	 * Each callback is built with this manager, so it can report back through the static helpers.
	 */
	private TopServiceAccessor.QueryValueCallback flagCallback = new PvpFlagQueryCallback(this);	
	private TopServiceAccessor.QueryValueCallback playersCallback = new PvpPlayerInfoCallback(this);	
	private TopServiceAccessor.StoreValueCallback clearFlagCallback = new PvpStoreFlagCallback(this);
	private TopServiceAccessor.StoreValueCallback resultCallback = new PvpStoreModeCallback(this);	
	
	/**
	 * code is the value sent as the "state" parameter; label appears only in log messages.
	 */
	enum PvpState {
		PVP_ST_READY("1", "Ready"),
		PVP_ST_PLAYER_1_PLAYING("2", "P1_Playing"),	
		PVP_ST_PLAYER_2_PLAYING("3", "P2_Playing"),;
		
		private String code;
		private String label;
		
		private PvpState(String code, String label) {
			this.code = code;
			this.label = label;
		}
		
		public String getCode() {
			return this.code;
		}
		
		public String getLabel() {
			return this.label;
		}		
	}
	
	private PvpState state = PvpState.PVP_ST_READY;
	/**
	 * Each store step refuses to start while this is true; no method here clears it except
	 * setBusy.
	 */
	private boolean busy = false;
	/**
	 * Checked only by showPlayer1Start; it is set true only through setWebBusy and cleared by the
	 * onWeb methods and on a failed launch.
	 */
	private boolean webBusy = false;	
	
	public class PvpPlayer {
		public PvpPlayer(String name) {
			this.name = name;
		}		
		
		public String getName() {
			return this.name;
		}
		
		public int getScore() {
			return this.score;
		}
		
		private String name = "";
		private int score = 0;
	}
	
	private PvpPlayer player1 = null;	
	private PvpPlayer player2 = null;
	
	public static McPvpManager getInstance() {
		if (instance == null) {
			synchronized(McPvpManager.class) {
				if (instance == null) {
					instance = new McPvpManager();
				}
			}
		}
		
		return instance;
	}	
	
	private McPvpManager() {
		mainHandler = new Handler(Looper.getMainLooper());	
	}

	/**
	 * Sets busy without checking it and replaces any earlier listener.
	 */
	public void start(Listeners.IPvpListener listener) {
		this.pvpListener = listener;
		this.busy = true;
		TopServiceAccessor.getInstance().queryValueByKey("pvp", flagCallback);
	}

	/**
	 * Like the other guarded steps, it does nothing unless no request is pending and state is
	 * READY, and then it marks busy before the request.
	 */
	private void clearPvpFlag() {
		
		if (this.busy) {
			LogUtils.e("McPvpManager", "top is proccessing");
			return;
		}
		
		if (state != PvpState.PVP_ST_READY) {
			LogUtils.e("McPvpManager", "Pvp stage error, expect=" + PvpState.PVP_ST_READY.getLabel() + ", actually=" + state.getLabel());
			return;
		}
		
		LogUtils.i("McPvpManager", "clear pvp flag");
		
		this.busy = true;
		TopServiceAccessor.getInstance().storeValueByKey("pvp", "false", clearFlagCallback);
						
	}	
	
	private void storeResult() {
		if (this.busy) {
			LogUtils.e("McPvpManager", "top is proccessing");
			return;
		}
		
		if (state != PvpState.PVP_ST_READY) {
			LogUtils.e("McPvpManager", "Pvp stage error, expect=" + PvpState.PVP_ST_READY.getLabel() + ", actually=" + state.getLabel());
			return;
		}		
		
		// Because state must be READY here, state is always "1". Example: players "A_B" with
		// scores 0 and 0 give "player=A_B&state=1&result=0_0"; the values are not URL-encoded.
		String mode = "player=" + buildPlayers() +
				"&state=" + state.getCode() +
				"&result=" + buildResult();
		
		LogUtils.i("McPvpManager", "store pvp result for winner action, result={" + mode + "}");
		
		this.busy = true;
		TopServiceAccessor.getInstance().storeValueByKey("result", mode, resultCallback);
					
	}	
	
	private void fetchPlayers() {
		if (this.busy) {
			LogUtils.e("McPvpManager", "top is proccessing");
			return;
		}		
		
		if (state != PvpState.PVP_ST_READY) {
			LogUtils.e("McPvpManager", "Pvp stage error, expect=" + PvpState.PVP_ST_READY.getLabel() + ", actually=" + state.getLabel());
			return;
		}
		
		LogUtils.i("McPvpManager", "fetch players' info");
		
		this.busy = true;
		TopServiceAccessor.getInstance().queryValueByKey("players", playersCallback);
	}
	
	private void postGameStart() {
		if (this.busy) {
			LogUtils.e("McPvpManager", "top is proccessing");
			return;
		}		
		
		if (state != PvpState.PVP_ST_READY) {
			LogUtils.e("McPvpManager", "Pvp stage error, expect=" + PvpState.PVP_ST_READY.getLabel() + ", actually=" + state.getLabel());
			return;
		}		
		
	    // Unlike the store steps, it does not set busy; the work happens in the posted runnable.
	    mainHandler.post(new OpenDetailRunnable(this));    	
	}
	
	private void showPlayer1Start() {
		if (this.webBusy) {
			LogUtils.e("McPvpManager", "web is proccessing");
			return;
		}			
			
		if (state != PvpState.PVP_ST_READY) {
			LogUtils.e("McPvpManager", "Pvp stage error, expect=" + PvpState.PVP_ST_READY.getLabel() + ", actually=" + state.getLabel());
			return;
		}

		LogUtils.i("McPvpManager", "show player1 start");
		
		// On a failed launch, webBusy is cleared and the listener gets an error instead of a web
		// callback.
		if(!WebViewActivity.launchFullScreen(new PvpWebListener(this), "https://www.game-portal.example/market/pvp/pvp_pk.php", buildInfoMap())) {
			this.webBusy = false;
			pvpListener.onError("Launch webview fail");
		}			
	}
	
	/**
	 * Precondition: player1 and player2 must both be set, since buildPlayers and buildResult
	 * dereference them; onWebExit sets both to null.
	 */
	private HashMap<String, String> buildInfoMap() {
		HashMap<String, String> mode = new HashMap<String, String>();
		
		mode.put("timestamp", Long.toString(System.currentTimeMillis()));		
		mode.put("state", state.getCode());
		mode.put("player", buildPlayers());
		mode.put("result", buildResult());
		
		return mode;
	}
	
	private String buildResult() {
		return player1.getScore() + "_" + player2.getScore();
	}
	
	private String buildPlayers() {
		return player1.getName() + "_" + player2.getName();
	}
	
	public void onWebWinnerAction(String pkgName, String url) {
		LogUtils.i("McPvpManager", "On web winner action, pkgName=" + pkgName + ", url=" + url);
	    // state is reset before storeResult, so its READY check passes; it is still skipped if a
	    // request is pending.
	    state = PvpState.PVP_ST_READY;	
	    this.webBusy = false;	    
	    
	    mainHandler.post(new ExitAllRunnable(this));
	    
	    
	    this.webUrl = url;
	    this.storeResult();
		
	}
	
	public void onWebPlayer1Start() {
		LogUtils.i("McPvpManager", "On web player1 start pvp");
	    state = PvpState.PVP_ST_PLAYER_1_PLAYING;
		this.webBusy = false;
		
		mainHandler.post(new PlayerStartRunnable(this));		
	    
	}
	
	public void onWebPlayer2Start() {
		LogUtils.i("McPvpManager", "On web player2 start pvp");
	    state = PvpState.PVP_ST_PLAYER_2_PLAYING;		
	    this.webBusy = false;
		
		mainHandler.post(new SecondPlayerStartRunnable(this));			
	}
	
	public void onWebRestart() {
		LogUtils.i("McPvpManager", "On web restart pvp");
	    state = PvpState.PVP_ST_READY;	    
	    this.webBusy = false;
	    
		mainHandler.post(new RestartRunnable(this));		
	    
	    // After a restart the players are fetched again, under the same busy and READY checks.
	    this.fetchPlayers();
	    
	}
	
	public void onWebExit() {
		LogUtils.i("McPvpManager", "On web exit pvp");
		
	    state = PvpState.PVP_ST_READY;
	    this.webBusy = false;
	    // Players are cleared here, so building the info map or result fails until they are set
	    // again.
	    this.player1 = null;
	    this.player2 = null;		
		
	    mainHandler.post(new ExitRunnable(this));	

	}

	/**
	 * Static accessors that give other classes access to the private fields and steps, each taking
	 * the manager explicitly.
	 */
	public static Listeners.IPvpListener getListener(McPvpManager manager) {
		return manager.pvpListener;
	}

	public static void setBusy(McPvpManager manager, boolean busy) {
		manager.busy = busy;
	}

	public static void setWebBusy(McPvpManager manager, boolean webBusy) {
		manager.webBusy = webBusy;
	}

	public static String getWebUrl(McPvpManager manager) {
		return manager.webUrl;
	}

	public static PvpPlayer getPlayer1(McPvpManager manager) {
		return manager.player1;
	}

	public static PvpPlayer getPlayer2(McPvpManager manager) {
		return manager.player2;
	}

	public static void setPlayer1(McPvpManager manager, PvpPlayer player) {
		manager.player1 = player;
	}

	public static void setPlayer2(McPvpManager manager, PvpPlayer player) {
		manager.player2 = player;
	}

	public static void runClearPvpFlag(McPvpManager manager) {
		manager.clearPvpFlag();
	}

	public static void runFetchPlayers(McPvpManager manager) {
		manager.fetchPlayers();
	}

	public static void runPostGameStart(McPvpManager manager) {
		manager.postGameStart();
	}

	public static void runShowPlayer1Start(McPvpManager manager) {
		manager.showPlayer1Start();
	}

	public static HashMap<String, String> getInfoMap(McPvpManager manager) {
		return manager.buildInfoMap();
	}
	

}
