// Stand-in for the Adobe AIR runtime's FREObject (com.adobe.fre): an ActionScript value (int, Boolean or String) here.
package com.adobe.fre;

public class FREObject {
	private final Object value;

	private FREObject(Object value) {
		this.value = value;
	}

	public static FREObject newObject(String value) {
		return new FREObject(value);
	}

	public static FREObject newObject(int value) {
		return new FREObject(value);
	}

	public static FREObject newObject(boolean value) {
		return new FREObject(value);
	}

	/**
	 * A value of the wrong type throws ClassCastException here, unlike AIR's
	 * FRETypeMismatchException.
	 */
	public int getAsInt() {
		return (Integer) value;
	}

	public boolean getAsBool() {
		return (Boolean) value;
	}

	public String getAsString() {
		return (String) value;
	}
}
