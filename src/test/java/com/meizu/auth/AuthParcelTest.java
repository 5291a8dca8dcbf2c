/*
 * Checks that auth calls and answers keep their values when carried in parcels. The service
 * answers through an AuthResponseProxy built on the caller's binder, so each answer is written to
 * a Parcel and read back by the response stub. Each callback records a line in seen, and the final
 * list fixes both the order of the calls and how nulls arrive.
 */
package com.meizu.auth;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthParcelTest {
    private final List<String> seen = new ArrayList<String>();

    @Test
    public void callsAndAnswersCrossParcelsIntact() {
        AuthServiceStub service = new AuthServiceStub() {
            @Override
            public IBinder asBinder() {
                return this;
            }

            @Override
            public void authorize(Bundle bundle, AuthResponse response) {
                // answers as a service in another process would, through a proxy of the caller's binder
                AuthResponse caller = new AuthResponseProxy(response.asBinder());
                // The next call, onComplete(null), is sent with presence flag 0 and reaches the
                // stub as null, which is why the list records "complete null".
                caller.onSuccess(bundle);
                caller.onComplete(null);
                caller.onError(7, "denied");
            }

            @Override
            public void revoke(Bundle bundle, AuthResponse response) {
                seen.add("revoke " + bundle + " " + response);
            }
        };
        AuthResponseStub response = new AuthResponseStub() {
            @Override
            public void onSuccess(Bundle result) {
                seen.add("success " + result.getString("appid"));
            }

            @Override
            public void onComplete(Bundle result) {
                seen.add("complete " + result);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                seen.add("error " + errorCode + " " + errorMessage);
            }
        };
        AuthService proxy = AuthServiceStub.asInterface(service);
        Bundle request = new Bundle();
        request.putString("appid", "app1");
        proxy.authorize(request, response);
        // Both arguments are null: the bundle goes out with flag 0 and the response as a null
        // binder, and revoke sees both as null.
        proxy.revoke(null, null);
        // The three answers from authorize appear in the order they were sent, followed by the
        // revoke line.
        assertEquals(Arrays.asList("success app1", "complete null", "error 7 denied", "revoke null null"), seen);
    }
}
