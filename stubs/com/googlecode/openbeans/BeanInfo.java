// Stand-in for openbeans (com.googlecode.openbeans, java.beans introspection for Android): a small reflection-based replacement, not the library's code.
package com.googlecode.openbeans;

public class BeanInfo {
	private final PropertyDescriptor[] propertyDescriptors;

	BeanInfo(PropertyDescriptor[] propertyDescriptors) {
		this.propertyDescriptors = propertyDescriptors;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		return propertyDescriptors.clone();
	}
}
