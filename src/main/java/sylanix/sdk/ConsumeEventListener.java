package sylanix.sdk;

/**
 * 收银台事件监听（标记接口，不含方法）
 */
public interface ConsumeEventListener {
}
