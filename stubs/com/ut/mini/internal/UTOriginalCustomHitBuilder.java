// Stand-in for the UT analytics SDK (com.ut.mini): it only logs what it is sent, under the tag "UT"; not the vendor's code.
package com.ut.mini.internal;

import com.ut.mini.UTHitBuilders;

import java.util.Map;

public class UTOriginalCustomHitBuilder extends UTHitBuilders.UTHitBuilder {
	public UTOriginalCustomHitBuilder(String page, int eventId, String arg1, String arg2, String arg3,
			Map<String, String> args) {
		properties.put("page", page);
		properties.put("eventId", String.valueOf(eventId));
		properties.put("arg1", arg1);
		properties.put("arg2", arg2);
		properties.put("arg3", arg3);
		if (args != null) {
			properties.putAll(args);
		}
	}
}
