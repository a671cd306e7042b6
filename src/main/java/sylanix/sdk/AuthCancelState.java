/*
 * One process-wide static flag, false until some code sets it.
 */
package sylanix.sdk;

/**
 * 收银流程是否被用户取消
 */
public class AuthCancelState {
	public static boolean consumeCanceled = false;
}
