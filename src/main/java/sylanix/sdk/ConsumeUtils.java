package sylanix.sdk;

import android.content.Context;
import android.widget.Toast;

/**
 * 收银台工具方法
 */
public class ConsumeUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
