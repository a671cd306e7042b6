// Stand-in for the UT analytics SDK (com.ut.mini): it only logs what it is sent, under the tag "UT"; not the vendor's code.
package com.ut.mini;

import android.util.Log;

import java.util.Map;

public class UTTracker {
	private final String trackId;

	UTTracker(String trackId) {
		this.trackId = trackId;
	}

	public void removeGlobalProperty(String key) {
		Log.i("UT", trackId + ": remove global property " + key);
	}

	public void send(Map<String, String> hit) {
		Log.i("UT", trackId + ": send " + hit);
	}
}
