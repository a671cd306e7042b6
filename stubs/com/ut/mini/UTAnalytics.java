// Stand-in for the UT analytics SDK (com.ut.mini): it only logs what it is sent, under the tag "UT"; not the vendor's code.
package com.ut.mini;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.ut.mini.core.sign.UTBaseRequestAuthentication;

import java.util.HashMap;
import java.util.Map;

public class UTAnalytics {
	private static final UTAnalytics INSTANCE = new UTAnalytics();

	private final Map<String, UTTracker> trackers = new HashMap<String, UTTracker>();

	private UTAnalytics() {
	}

	public static UTAnalytics getInstance() {
		return INSTANCE;
	}

	public void updateUserAccount(String nick, String userId) {
		Log.i("UT", "user account: nick=" + nick + ", id=" + userId);
	}

	public void turnOnDebug() {
		Log.i("UT", "debug on");
	}

	public void setContext(Context context) {
	}

	public void setAppApplicationInstance(Application application) {
	}

	public void setChannel(String channel) {
		Log.i("UT", "channel: " + channel);
	}

	public void setRequestAuthentication(UTBaseRequestAuthentication authentication) {
		Log.i("UT", "app key: " + authentication.getAppKey());
	}

	public void setAppVersion(String appVersion) {
		Log.i("UT", "app version: " + appVersion);
	}

	public synchronized UTTracker getTracker(String trackId) {
		UTTracker tracker = trackers.get(trackId);
		if (tracker == null) {
			tracker = new UTTracker(trackId);
			trackers.put(trackId, tracker);
		}
		return tracker;
	}
}
