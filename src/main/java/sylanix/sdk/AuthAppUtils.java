/*
 * Detects which of several alternative system packages are installed and derives feature support
 * from their presence, version codes and exported services. Each package role (payment, pay
 * service, account, tyid) maps to a kind number. The two candidate names for that kind are probed
 * in order through the package manager, and the first with a positive version code is cached in a
 * static field. The support checks build on those cached lookups. Device detection combines Java
 * properties with Android system properties read by reflection.
 */
package sylanix.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.de.aligame.core.mc.global.McConfig;
import com.taobao.api.internal.util.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AuthAppUtils {
	
	static String TAG = AuthAppUtils.class.getSimpleName();
	static String ampersand = "&";
	static String asterisk = "*";
	
	/**
	 * Any exception yields 0, including a missing package, so callers treat any positive value as
	 * installed. A null or unknown name also ends in 0.
	 */
	private static int getVersionCode(Context context, String packageName) {
		int versionCode = 0;
		try {
			final PackageManager pm = context.getPackageManager();
			final PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
			if (packageInfo != null) {
				versionCode = packageInfo.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	/**
	 * Candidates are probed in list order, so when both names of a kind are installed the first
	 * one listed wins. An unknown kind gives an empty list and thus null.
	 */
	public static String findInstalledPackage(Context context, int kind) {
		final List<String> candidates = getPackageCandidates(kind);
		for (String pkg : candidates) {
			final int versionCode = getVersionCode(context, pkg);
			if (versionCode > 0) {
				return pkg;
			}
		}
		return null;
	}
	
	/**
	 * Kind numbers used by the getters are 1 payment, 2 pay service, 3 account and 4 tyid. Any
	 * other value returns an empty list.
	 */
	private static List<String> getPackageCandidates(int kind) {
		final List<String> result = new ArrayList<String>();
		switch (kind) {
		case 1:
			result.add("com.yunos.tv.payment");
			result.add("com.tmalltv.tv.payment");
			break;

		case 2:
			result.add("com.yunos.tv.alitvpayservice");
			result.add("com.tmalltv.tv.alitvpayservice");
			break;

		case 3:
			result.add("com.yunos.account");
			result.add("com.tmalltv.account");
			break;

		case 4:
			result.add("com.aliyun.ams.tyid");
			result.add("com.tmalltv.ams.tyid");
			break;

		default:
			break;
		}
		return result;
	}
	
	
	
	/**
	 * Warms all four package caches so later getters skip the package manager. Roles that are not
	 * installed stay null and are looked up again on the next call.
	 */
	public static void initCachedPackages(Context context) {
		getPaymentPackage(context);
		getPayServicePackage(context);
		getAccountPackage(context);
		getTyidPackage(context);
	}
	

	/**
     * 是否运行在Lemur虚拟机或YunOS系统上
     */
    static boolean isLemurOrYunos() {
        // Both checks read Java system properties, not Android ones. The result is true when the
        // lowercased VM name contains the marker string, or when the second property exists with
        // any value.
        return (System.getProperty("java.vm.name") != null && System.getProperty("java.vm.name").toLowerCase(Locale.getDefault()).contains("lemur")) || 
            (System.getProperty("ro.yunos.version") != null);
    }

    public static String getUuid(Context context) {
        String uuid = DeviceInfo.getCloudUuid();
        LogUtils.d(TAG,"UUID1 : " + uuid);
        return uuid;
    }

    /**
     * The property is read through the reflective reader. When reflection fails the reader returns
     * null, which TextUtils treats as empty, so this yields false.
     */
    static boolean hasYunosChip() {
    	return  !TextUtils.isEmpty(SystemPropertiesReader.getSystemProperty("ro.yunos.product.chip"));
    }
    
	public static boolean isYunosDevice() {
		return hasYunosChip() || isLemurOrYunos();
	}

	
    /**
     * 
     * @return true 说明支持授权功能，false则不支持
     */
	@SuppressLint("DefaultLocale")
	public static boolean isAuthSupported(Context ctx) {
		// With no account package installed the answer is false, and no service query is made.
		final String accountPkg = getAccountPackage(ctx);
		boolean result;
		if (!TextUtils.isEmpty(accountPkg)) {
			// The service class name is built from the installed account package: an account
			// package p gives p.gamebox.authorize.AuthorizeService, and that class must resolve as
			// a service in p.
			final boolean serviceAvailable = ServiceHelper.isServiceAvailable(ctx, accountPkg,
					String.format("%s.gamebox.authorize.AuthorizeService", accountPkg));
			int tyidVersionCode = getTyidVersionCode(ctx);
			// Both conditions must hold. The tyid version must be strictly greater than the
			// threshold, so a version code equal to 2100270002 still gives false, and a missing
			// tyid package gives 0.
			result = serviceAvailable && tyidVersionCode > 2100270002;
			LogUtils.d(String.format("isSupportAuth = %s (%s, %d)", result, serviceAvailable, tyidVersionCode));
		} else {
			result = false;
		}
		return result;
	}
	
    /**
     * Uses the global context from McConfig instead of a caller's context. The shared payment
     * cache is filled only when that context exists; otherwise whatever is cached is returned,
     * possibly null.
     */
    public static String getGlobalPaymentPackage() {
    	final Context context = McConfig.getGlobalContext();
    	if (TextUtils.isEmpty(cachedPaymentPackage) && context != null)
    		cachedPaymentPackage = getPaymentPackage(context);
		return cachedPaymentPackage;
    }
	

	public static boolean isSupported(Context context) {
		return true;
	}
	

	/**
	 * Mirrors isSupported, so it returns true as well.
	 */
	public static boolean isEnabled(Context context) {
		return isSupported(context);
	}
	
	public static boolean isAuthFeatureReady(Context context) {
		final String paymentPackage = getPaymentPackage(context);
		// A missing payment package gives version 0, which fails the check below. This bound is
		// inclusive, unlike the tyid check in isAuthSupported.
		final int paymentVersion = getVersionCode(context, paymentPackage);
		return AuthAppUtils.isAuthSupported(context) && paymentVersion >= 2100500000;
	}
	
	
	/**
	 * Each role must resolve to a package name and then report a positive version code at the
	 * moment of this call. The first empty name short-circuits to false.
	 */
	public static boolean areAllInstalled(Context context) {
		final String payServicePkg = getPayServicePackage(context);
		if (!TextUtils.isEmpty(payServicePkg)) {
			final int payServiceVersionCode = getVersionCode(context, payServicePkg);
			final String paymentPkg = getPaymentPackage(context);
			if (!TextUtils.isEmpty(paymentPkg)) {
				final int paymentVersionCode = getVersionCode(context, paymentPkg);
				final String accountPkg = getAccountPackage(context);
				if (!TextUtils.isEmpty(accountPkg)) {
					final int accountVersionCode = getVersionCode(context, accountPkg);
					final String tyidPkg = getTyidPackage(context);
					if (!TextUtils.isEmpty(tyidPkg)) {
						final int tyidVersionCode = getVersionCode(context, tyidPkg);
						if (payServiceVersionCode > 0 &&
							paymentVersionCode > 0 &&
							accountVersionCode > 0 &&
							tyidVersionCode > 0) {
							return true;
						}
					}
				}
			}
		}
		
		return false;
	}

	/**
	 * Per-role caches of the resolved package name, shared by all callers. A null or empty value
	 * means not found yet and triggers a fresh lookup in the matching getter.
	 */
	private static String cachedPayServicePackage;
	private static String cachedPaymentPackage;
	private static String cachedAccountPackage;
	private static String cachedTyidPackage;
	
	/**
	 * Lazy getter for kind 2. The other three getters follow the same pattern with kinds 1, 3 and
	 * 4.
	 */
	public static String getPayServicePackage(Context context) {
		if (TextUtils.isEmpty(cachedPayServicePackage)) {
			cachedPayServicePackage = findInstalledPackage(context, 2);
		}
		return cachedPayServicePackage;
	}
	
	public static String getPaymentPackage(Context context) {
		if (TextUtils.isEmpty(cachedPaymentPackage)) {
			cachedPaymentPackage = findInstalledPackage(context, 1);
		}
		return cachedPaymentPackage;
	}
	
	public static String getAccountPackage(Context context) {
		if (TextUtils.isEmpty(cachedAccountPackage)) {
			cachedAccountPackage = findInstalledPackage(context, 3);
		}
		return cachedAccountPackage;
	}
	
	public static String getTyidPackage(Context context) {
		if (TextUtils.isEmpty(cachedTyidPackage)) {
			cachedTyidPackage = findInstalledPackage(context, 4);
		}
		return cachedTyidPackage;
	}
	
	/**
	 * Same result rules as getVersionCode, but for the cached tyid package: 0 when that package is
	 * absent or the lookup throws.
	 */
	private static int getTyidVersionCode(Context context) {
		int versionCode = 0;
		try {
			final String tyidPkg = getTyidPackage(context);
			final PackageManager pm = context.getPackageManager();
			final PackageInfo packageInfo = pm.getPackageInfo(tyidPkg, 0);
			if (packageInfo != null) {
				versionCode = packageInfo.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	
	/**
	 * Reads system properties via reflection.
	 */
	static class SystemPropertiesReader {
	    /**
	     * Loaded once on first use; only this class field decides whether the reflection step
	     * runs.
	     */
	    private static Class systemPropsClass = null;
	    private static Method getMethod = null;

	    public static String getSystemProperty(String name) {
	        String ret = null;

	        initReflection();

	        try {
	            // The target is static, so Method.invoke ignores the receiver argument. Any
	            // failure here is printed and gives null, including when reflection never
	            // initialised.
	            ret = (String) getMethod.invoke(systemPropsClass, name);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return ret;
	    }

	    private static void initReflection() {
	        try {
	            if (systemPropsClass == null) {
	                systemPropsClass = Class.forName("android.os.SystemProperties");
	                getMethod = systemPropsClass.getDeclaredMethod("get", String.class);
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	}
	
}
