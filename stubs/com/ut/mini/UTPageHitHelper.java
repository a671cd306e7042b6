// Stand-in for the UT analytics SDK (com.ut.mini): it only logs what it is sent, under the tag "UT"; not the vendor's code.
package com.ut.mini;

import android.util.Log;

public class UTPageHitHelper {
	private static final UTPageHitHelper INSTANCE = new UTPageHitHelper();

	private UTPageHitHelper() {
	}

	public static UTPageHitHelper getInstance() {
		return INSTANCE;
	}

	public void turnOffAutoPageTrack() {
		Log.i("UT", "auto page track off");
	}
}
