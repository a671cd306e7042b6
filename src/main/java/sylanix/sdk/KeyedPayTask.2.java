package sylanix.sdk;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.mc.pay.PayTask;

public class KeyedPayTask extends PayTask {

	private String appId;

	private String appSecret;

	@Override
	protected String b() {
		return appId;
	}

	@Override
	protected String c() {
		return appSecret;
	}

	public KeyedPayTask(String token, int fen, String appId, String appSecret,
			int fetchResult, Listeners.IPayListener out) {
		super(token, fen, out, fetchResult, appId);
		this.appId = appId;
		this.appSecret = appSecret;
	}

	public KeyedPayTask(String token, int fen, String appId, String appSecret,
			Listeners.IPayListener out) {
		super(token, fen, out);
		this.appId = appId;
		this.appSecret = appSecret;
	}
}
