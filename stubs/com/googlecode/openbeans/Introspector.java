// Stand-in for openbeans (com.googlecode.openbeans, java.beans introspection for Android): a small reflection-based replacement, not the library's code.
package com.googlecode.openbeans;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

public class Introspector {
	private Introspector() {
	}

	/**
	 * This stub builds read-only descriptors from public getters and is-methods; openbeans, like
	 * java.beans, also pairs each property with its setter as the write method.
	 */
	public static BeanInfo getBeanInfo(Class<?> beanClass) {
		Map<String, Method> readMethods = new TreeMap<String, Method>();
		for (Method method : beanClass.getMethods()) {
			if (Modifier.isStatic(method.getModifiers()) || method.isBridge() || method.getParameterTypes().length != 0) {
				continue;
			}
			String methodName = method.getName();
			Class<?> type = method.getReturnType();
			if (methodName.startsWith("is") && methodName.length() > 2 && type == boolean.class) {
				readMethods.put(decapitalize(methodName.substring(2)), method);
			} else if (methodName.startsWith("get") && methodName.length() > 3 && type != void.class) {
				String name = decapitalize(methodName.substring(3));
				if (!readMethods.containsKey(name)) {
					readMethods.put(name, method);
				}
			}
		}
		PropertyDescriptor[] descriptors = new PropertyDescriptor[readMethods.size()];
		int i = 0;
		for (Map.Entry<String, Method> entry : readMethods.entrySet()) {
			descriptors[i++] = new PropertyDescriptor(entry.getKey(), entry.getValue());
		}
		return new BeanInfo(descriptors);
	}

	private static String decapitalize(String name) {
		if (name.length() > 1 && Character.isUpperCase(name.charAt(0)) && Character.isUpperCase(name.charAt(1))) {
			return name;
		}
		return Character.toLowerCase(name.charAt(0)) + name.substring(1);
	}
}
