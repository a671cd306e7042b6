// Stand-in for the Adobe AIR runtime's FREFunction (com.adobe.fre): the runtime is a host program and is not rebuilt.
package com.adobe.fre;

public interface FREFunction {
	FREObject call(FREContext context, FREObject[] args);
}
