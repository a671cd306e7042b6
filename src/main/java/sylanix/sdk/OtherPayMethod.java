/*
 * Immutable description of an external payment app's screen, identified by its package and class
 * name.
 */
package sylanix.sdk;

/**
 * 其他支付方式: 由第三方支付应用的页面完成支付
 */
public class OtherPayMethod {
	private final String type;
	private final String name;
	private final String packageName;
	private final String className;

	public OtherPayMethod(String type, String name, String packageName, String className) {
		this.type = type;
		this.name = name;
		this.packageName = packageName;
		this.className = className;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getClassName() {
		return className;
	}

	@Override
	public String toString() {
		// Example: type 1, name Card, package com.a, class com.a.Pay gives
		// 1:Card(com.a/com.a.Pay).
		return type + ":" + name + "(" + packageName + "/" + className + ")";
	}
}
