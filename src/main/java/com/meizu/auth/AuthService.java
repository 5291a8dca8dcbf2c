/*
 * Service contract to authorize or revoke, each reporting back through an AuthResponse callback.
 */
package com.meizu.auth;

import android.os.Bundle;
import android.os.IInterface;

public interface AuthService extends IInterface {

	void authorize(Bundle bundle, AuthResponse response);

	void revoke(Bundle bundle, AuthResponse response);
}
