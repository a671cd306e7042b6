// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api;

public class ApiException extends Exception {
	public ApiException(String message) {
		super(message);
	}

	public ApiException(String message, Throwable cause) {
		super(message, cause);
	}
}
