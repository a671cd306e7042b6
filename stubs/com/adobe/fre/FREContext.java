// Stand-in for the Adobe AIR runtime's FREContext (com.adobe.fre): the runtime (here the start example or a test)
// sets the activity, and each status event is kept in `events` as "code level" instead of reaching ActionScript.
package com.adobe.fre;

import android.app.Activity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class FREContext {
	public Activity activity;
	public final List<String> events = new CopyOnWriteArrayList<String>();

	public Activity getActivity() {
		return activity;
	}

	public void dispatchStatusEventAsync(String code, String level) {
		if (code == null || level == null) {
			throw new IllegalArgumentException("null code or level");
		}
		events.add((code + " " + level).trim());
	}

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();
}
