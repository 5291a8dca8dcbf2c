/*
 * Stand-in for the game-center service app's sign-in and billing service, which cannot run here.
 * It is not a real account or payment service: it signs anyone in with an account made from the
 * request, and answers every payment unpaid unless a test's own call has set it paid.
 */
package standin;

import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.meizu.auth.AuthResponse;
import com.meizu.auth.AuthServiceStub;

import java.util.UUID;

public class AuthServiceStandIn extends AuthServiceStub {
	/** The code of an unpaid order, as the game's listener receives it. */
	public static final int UNPAID = 2;

	private volatile boolean paid;
	private volatile Bundle lastRequest;

	@Override
	public IBinder asBinder() {
		return this;
	}

	/** Only a test's own call may mark orders paid. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	/** The Bundle of the last authorize or revoke call, as it arrived through the Parcel. */
	public Bundle getLastRequest() {
		return lastRequest;
	}

	@Override
	public void authorize(Bundle bundle, AuthResponse response) {
		lastRequest = bundle;
		String appId = bundle.getString("appid");
		String appKey = bundle.getString("appkey");
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
			response.onError(3, "appid/appkey missing");
			return;
		}
		String packageName = bundle.getString("packageName");
		String seed = packageName + ":" + appId;
		Bundle result = new Bundle();
		result.putString("accountName", "player@" + packageName);
		result.putString("accountUid", String.valueOf(seed.hashCode() & 0x7fffffff));
		result.putString("authToken", UUID.nameUUIDFromBytes((seed + ":" + appKey).getBytes()).toString());
		response.onSuccess(result);
	}

	/** The payment call. */
	@Override
	public void revoke(Bundle bundle, AuthResponse response) {
		lastRequest = bundle;
		if (!paid) {
			response.onError(UNPAID, "order " + bundle.getString("orderId") + " not paid");
			return;
		}
		Bundle result = new Bundle();
		result.putBoolean("paySuccess", true);
		response.onSuccess(result);
	}
}
