// Stand-in for openbeans (com.googlecode.openbeans, java.beans introspection for Android): a small reflection-based replacement, not the library's code.
package com.googlecode.openbeans;

import java.lang.reflect.Method;

public class PropertyDescriptor {
	private final String name;
	private final Method readMethod;

	PropertyDescriptor(String name, Method readMethod) {
		this.name = name;
		this.readMethod = readMethod;
	}

	public String getName() {
		return name;
	}

	public Method getReadMethod() {
		return readMethod;
	}
}
