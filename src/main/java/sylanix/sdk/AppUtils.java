/*
 * Small Android helpers that work through the global context from McConfig. One shows a short
 * toast; the other opens a URL with an ACTION_VIEW intent.
 */
package sylanix.sdk;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.de.aligame.core.mc.global.McConfig;
import com.taobao.api.internal.util.LogUtils;

public class AppUtils {

    public static void showToast(String msg) {
        Toast.makeText(McConfig.getGlobalContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static boolean startIntent(String url) {
        LogUtils.d("start_intent", url);
        boolean ret = false;
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                Uri u = Uri.parse(url);
                i.setData(u);
                // NEW_TASK is needed because startActivity is called on the global context rather
                // than on an Activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                McConfig.getGlobalContext().startActivity(i);
                ret = true;
            } catch (Exception e) {
                LogUtils.e("start_intent", e.toString());
            }
        }
        return ret;
    }
}
