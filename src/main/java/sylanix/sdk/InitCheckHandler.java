/*
 * Drives LoginManager's wait on unsupported devices. Each message re-posts itself after 500 ms
 * while the config status is not 1 and fewer than 20 retries have run, about 10.5 s with the first
 * delay. After that it finishes init and reports error -1009.
 */
package sylanix.sdk;

import android.os.Handler;
import android.os.Message;

import com.de.aligame.core.tv.bz.config.SdkConfigManager;

class InitCheckHandler extends Handler {
	final LoginManager owner;

	InitCheckHandler(LoginManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		if (SdkConfigManager.getStatus()
				!= 1
				&& owner.retryCount < 20) {
			owner.retryCount++;

			owner.handler.sendEmptyMessageDelayed(0, 500);
		} else {
			owner.authListener.onInitFinish();

			owner.authListener.onAuthError(-1009, "设备不支持登录授权");
		}
	}
}
