/*
 * Describes a remote API environment by name, gateway address and token address, with three fixed
 * presets. fromContext picks one from the app's manifest meta-data. It falls back to the online
 * preset whenever the value is missing, empty, unreadable or unrecognised.
 */
package sylanix.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.api.internal.util.LogUtils;

public class ServerEnv {

	public static final ServerEnv ONLINE = new ServerEnv("top_online", "http://gw.api.taobao.com/router/rest", "https://oauth.taobao.com/token");
    public static final ServerEnv PRE = new ServerEnv("top_pre", "http://203.0.113.10/router/rest", "https://oauth.taobao.com/token");
    public static final ServerEnv DAILY = new ServerEnv("top_daily", "http://staging-gw.example/router/rest", "https://staging-auth.example/token");

	private String name;
	private String gatewayUrl;
	private String tokenUrl;

    public ServerEnv(String name, String gatewayUrl, String tokenUrl) {
        this.name = name;
        this.gatewayUrl = gatewayUrl;
        this.tokenUrl = tokenUrl;
    }

	/**
	 * Values match exactly and case-sensitively: "pre" and "daily" pick their presets. A value
	 * starting with "http" becomes a custom environment named top_ plus the URL's host, with that
	 * value as gateway and no token address. For example, "Daily" matches nothing and yields
	 * ONLINE.
	 */
	public static ServerEnv fromContext(Context context) {

        ServerEnv env = ONLINE;

        String serverVarName = "online";

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Without a meta-data bundle the name stays "online".
            if (null != appInfo && null != appInfo.metaData) {
                serverVarName = appInfo.metaData.getString("ali_de_game_ISDEBUG");
                if (TextUtils.isEmpty(serverVarName)) {
                    serverVarName = "online";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            serverVarName = "online";
        }

        if (serverVarName.equals("pre")) {
            env = PRE;
        } else if (serverVarName.equals("daily")) {
            env = DAILY;
        } else if (serverVarName.startsWith("http")) {
            // 指向本机等其他网关: 值为网关地址
            env = new ServerEnv("top_" + Uri.parse(serverVarName).getHost(), serverVarName, null);
        } else {
            env = ONLINE;
        }

        LogUtils.v("init sdk env = " + env.getName() + ", ver = " + DeviceInfo.getSdkVersion());

		return env;
	}

	public String getName() {
		return name;
	}

	public String getGatewayUrl() {
		return gatewayUrl;
	}
	
}
