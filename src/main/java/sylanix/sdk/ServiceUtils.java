/*
 * Reflection and context helpers for binding to remote AIDL services and for finding the Activity
 * or Application behind a Context.
 */
package sylanix.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;

import java.lang.reflect.InvocationTargetException;

public class ServiceUtils {

    /**
     * @param serviceName 服务组件, 形如 "包名/类名"
     */
    public static Intent buildBindIntent(Context context, Class<?> serviceInterface, String serviceName) {
        // The action is the interface's binary name; the component comes from a string such as
        // com.a/.B, which unflattens to com.a/com.a.B, while a string with no slash gives a null
        // component.
        Intent intent = new Intent(serviceInterface.getName());
        intent.setComponent(ComponentName.unflattenFromString(serviceName));
        return intent;
    }

    public static Activity findActivity(Context context) {
        // Walks base contexts until it meets an Activity, and returns null once a context is not a
        // wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static Application getApplication(Context context) {
        return (Application) context.getApplicationContext();
    }

    /**
     * 调用 AIDL 接口的 Stub.asInterface
     */
    public static <T extends IInterface> T toServiceInterface(IBinder binder, Class<T> serviceInterface)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Loads the nested Stub class through the interface's own loader, for example
        // IAccountInformation$Stub, and calls its static asInterface with the binder.
        Class<?> stub = Class.forName(serviceInterface.getName() + "$Stub", true, serviceInterface.getClassLoader());
        return serviceInterface.cast(stub.getMethod("asInterface", IBinder.class).invoke(null, binder));
    }
}
