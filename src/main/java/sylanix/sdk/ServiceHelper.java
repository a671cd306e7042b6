/*
 * Checks whether a given service class in a given package is installed by asking the package
 * manager to resolve an explicit intent. The lazily created singleton only stores a context.
 */
package sylanix.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * 检测指定的服务组件是否已安装
 */
public class ServiceHelper {
	
	private static ServiceHelper instance = null;
	private Context context = null;

	private ServiceHelper() {
		
	}
	
	public static ServiceHelper getInstance() {
		if (instance == null) {
			synchronized (ServiceHelper.class) {
				if (instance == null) {
					instance = new ServiceHelper();
				}
			}
		}
		
		return instance;
	}
	
	/**
	 * Returns true when the package manager resolves at least one service for the exact package
	 * and class pair, such as the account package's AuthorizeService checked in isAuthSupported.
	 */
	public static boolean isServiceAvailable(Context context, String packageName, String className) {
	    final PackageManager packageManager = context.getPackageManager();
	    final Intent intent = new Intent();
	    intent.setClassName(packageName, className);
	    List<ResolveInfo> resolveInfo = packageManager.queryIntentServices(intent, 0);
	    if (resolveInfo.size() > 0) {
	      return true;
	    }
	    return false;
	}

    public void setContext(Context context) {
        this.context = context;
    }
}
