// Stand-in for the UT analytics SDK (com.ut.mini): it only logs what it is sent, under the tag "UT"; not the vendor's code.
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class UTHitBuilders {
	public static class UTHitBuilder {
		protected final Map<String, String> properties = new HashMap<String, String>();

		public UTHitBuilder setProperties(Map<String, String> values) {
			properties.putAll(values);
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(properties);
		}
	}

	public static class UTCustomHitBuilder extends UTHitBuilder {
		public UTCustomHitBuilder(String eventLabel) {
			properties.put("event", eventLabel);
		}
	}

	public static class UTPageHitBuilder extends UTHitBuilder {
		public UTPageHitBuilder(String pageName) {
			properties.put("page", pageName);
		}

		public UTPageHitBuilder setReferPage(String referPage) {
			properties.put("referPage", referPage);
			return this;
		}
	}
}
