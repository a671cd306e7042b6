// Stand-in for the Adobe AIR runtime's FREExtension (com.adobe.fre): the runtime is a host program and is not rebuilt.
package com.adobe.fre;

public interface FREExtension {
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
