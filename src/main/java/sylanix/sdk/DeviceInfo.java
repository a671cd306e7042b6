/*
 * Process-wide store of app and device details, filled by init and read through static getters.
 * init reads the channel from the APK comment, the screen size, telephony IDs, the package version
 * and build fields. It then builds a resolution string and a device ID. The device ID comes from a
 * cloud UUID class found by reflection, falling back to a Wi-Fi MAC or a hash-based UUID.
 * toJsonParams packs most of these into JSON with Gson, so it carries real values only after init
 * has run.
 */
package sylanix.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.de.aligame.core.mc.global.McConfig;
import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DeviceInfo {
    /**
     * These stay 0 when no window manager or display is available, which gives a resolution of
     * 0x0.
     */
    public static int screenShortSide;
    public static int screenLongSide;
    private static String appId;
    private static String appSecret;
    private static String channel;
    private static String appVersion;
    private static String packageName;
    private static String osName;
    private static String osVersion;
    private static String utdid;
    protected static String sdkVersion;
    private static String deviceName;
    private static String resolution;
    private static String deviceModel;
    private static boolean debug;
    private static Context context;
    private static String imei;
    private static String imsi;
    private static String androidId;

    static {
        screenShortSide = 0;
        screenLongSide = 0;
        appId = "";
        appSecret = "";
        channel = "";
        appVersion = "";
        packageName = "";
        // debug starts true and stays so until init passes a value; ChargeCallback uses it to pick
        // the payment activity.
        debug = true;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The context argument is ignored; the ID comes only from getCloudUuid.
     */
    public static String getDeviceId(Context context) {
        return getCloudUuid();
    }

    public static String toJsonParams(String userNick) {
        // The JSON includes appSecret. Its device_model key holds deviceName, which is
        // manufacturer plus model, not deviceModel.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("app_id", DeviceInfo.getAppId());
        params.put("appSecret", DeviceInfo.getAppSecret());
        params.put("app_version", DeviceInfo.getAppVersion());
        params.put("channel", DeviceInfo.getChannel());
        params.put("os", DeviceInfo.getOsName());
        params.put("os_version", DeviceInfo.getOsVersion());
        params.put("usernick", userNick);
        params.put("utdid", DeviceInfo.getUtdid());
        params.put("sdk_version", DeviceInfo.getSdkVersion());
        params.put("device_model", DeviceInfo.getDeviceName());
        params.put("resolution", DeviceInfo.getResolution());
        return new Gson().toJson(params);
    }

    /**
     * Calls the static no-argument getCloudUUID of the named class by reflection. If the class or
     * method is missing or the call fails, the first argument is returned unchanged. An empty
     * result falls back to generateDeviceUuid, and if that throws, the empty value is kept.
     */
    private static String fetchCloudUuid(String Nullable, String SDKID) {
        String cloudUUID;
        try {
            Class<?> clz = Class.forName(SDKID);
            Method method = clz.getMethod("getCloudUUID");
            cloudUUID = (String) method.invoke(null, new Object[0]);
        } catch (Exception ignored) {
            return Nullable;
        }

        try {
            if (TextUtils.isEmpty(cloudUUID))
                cloudUUID = generateDeviceUuid(McConfig.getGlobalContext());
        } catch (Exception ignored) {
        }

        return cloudUUID;
    }

    /**
     * Order matters: initScreenSize must run before resolution is built, and deviceModel must be
     * set before getDeviceId because isTmallDevice reads it to pick the reflected class.
     */
    public static void init(Context context, String appId, String appSecret, String sdkVersion, boolean debug) {
        DeviceInfo.appId = appId;
        DeviceInfo.appSecret = appSecret;
        DeviceInfo.channel = ChannelReader.getChannel(context);
        DeviceInfo.context = context;
        initScreenSize(context);
        initTelephony(context);
        initPackageInfo(context);
        DeviceInfo.osName = getPlatform();
        DeviceInfo.osVersion = Build.VERSION.RELEASE;
        DeviceInfo.sdkVersion = sdkVersion;
        DeviceInfo.deviceName = Build.MANUFACTURER + " " + Build.MODEL;
        DeviceInfo.deviceModel = Build.MODEL;
        // Long side first, so a 1080 by 1920 portrait display reports 1920x1080.
        DeviceInfo.resolution = String.valueOf(DeviceInfo.screenLongSide) + "x" + String.valueOf(DeviceInfo.screenShortSide);
        androidId = Settings.System.getString(context.getContentResolver(), "android_id");
        DeviceInfo.debug = debug;
        utdid = getDeviceId(context);
    }

    public static String generateDeviceUuid(Context context) {
        String macAddress = "";
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            macAddress = wifiManager.getConnectionInfo().getMacAddress();
        }
        if (TextUtils.isEmpty(macAddress)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Concatenating with an empty string turns a null ID into the text "null", so hashCode
            // never fails; a null SIM serial hashes that text.
            String tmDevice = "" + tm.getDeviceId();
            String tmSerial = "" + tm.getSimSerialNumber();
            String androidId = "" + Settings.Secure.getString(context.getContentResolver(), "android_id");

            // The Android ID hash fills the high 64 bits. The low 64 bits take the device ID hash
            // shifted up 32 and ORed with the serial hash, whose sign extension sets the upper
            // bits as well when the serial hash is negative.
            UUID deviceUuid = new UUID(androidId.hashCode(),
                    ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
            return deviceUuid.toString();
        } else {
            return macAddress;
        }
    }

    public static boolean isDebug() {
        return DeviceInfo.debug;
    }

    private static void initPackageInfo(Context context) {
        appVersion = "";
        packageName = "";

        try {
            packageName = context.getPackageName();
            // If this fails, packageName may already be set while appVersion stays empty.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            appVersion = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressLint({"DefaultLocale"})
    public static boolean isTmallDevice() {
        // Uppercases before comparing, so any casing of the one model name matches.
        return !TextUtils.isEmpty(deviceModel) && deviceModel.toUpperCase().equals("TMALLTV_M16I");
    }

    public static String getCloudUuid() {
        String SDKID;
        if (isTmallDevice()) {
            SDKID = "com.tmalltv.baseservice.clouduuid.CloudUUID";
            SDKID = fetchCloudUuid(null, SDKID);
        } else {
            SDKID = "com.yunos.baseservice.clouduuid.CloudUUID";
            SDKID = fetchCloudUuid(null, SDKID);
        }

        // Returns the fixed text no_device_id when no ID could be obtained.
        return TextUtils.isEmpty(SDKID) ? "no_device_id" : SDKID;
    }

    private static void initTelephony(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        DeviceInfo.imei = telephonyManager.getDeviceId();
        DeviceInfo.imsi = telephonyManager.getSubscriberId();
        // Empty or null values are replaced by fixed 15-digit strings, so imei and imsi are never
        // empty after init.
        if (TextUtils.isEmpty(imei)) {
            imei = "123451234567890";
        }

        if (TextUtils.isEmpty(imsi)) {
            imsi = "123456789012345";
        }

    }

    public static String getAppId() {
        return appId;
    }

    private static void initScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            Display defDisp = wm.getDefaultDisplay();
            if (defDisp != null) {
                defDisp.getMetrics(dm);
                screenShortSide = Math.min(dm.widthPixels, dm.heightPixels);
                screenLongSide = Math.max(dm.widthPixels, dm.heightPixels);
            }
        }

    }

    public static String getAppSecret() {
        return appSecret;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static String getOsName() {
        return osName;
    }

    public static String getOsVersion() {
        return osVersion;
    }

    public static String getUtdid() {
        return utdid;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static String getDeviceName() {
        return deviceName;
    }

    public static String getResolution() {
        return resolution;
    }

    public static String getPlatform() {
        return "tvos";
    }
}
