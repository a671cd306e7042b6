/*
 * Plain WeakReference subclass; passing a queue lets collected referents be detected by polling
 * that queue.
 */
package sylanix.sdk;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * 服务接口的弱引用: 接口对象被回收后进入队列, 其连接随之解绑
 */
public class ServiceReference<T> extends WeakReference<T> {

    public ServiceReference(T referent, ReferenceQueue<? super T> queue) {
        super(referent, queue);
    }
}
