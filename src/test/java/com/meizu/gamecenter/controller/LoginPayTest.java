/*
 * Exercises GameCenterManager's login2 and payOnline2 against a bound auth service, checking the
 * Bundles sent and how replies map to listener codes. setUp starts a fresh game and installs
 * service version 28. start registers a service for the auth action and then calls init2, which
 * both jobs require. login and pay each wait for one more listener result, so results and codes
 * hold outcomes in call order. ScriptedService replays queued replies, letting a test fix the
 * exact answer to each call.
 */
package com.meizu.gamecenter.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.meizu.auth.AuthResponse;
import com.meizu.auth.AuthServiceStub;
import com.meizu.gamecenter.sdk.MzAccountInfo;
import com.meizu.gamecenter.sdk.MzBuyInfo;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AuthServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginPayTest {
    /**
     * Each entry holds a listener's code, its second argument (account or order) and message, in
     * arrival order.
     */
    private final List<Object[]> results = new ArrayList<Object[]>();
    /**
     * These field values reappear in the payment request Bundle that the test checks.
     */
    private final MzBuyInfo order = new MzBuyInfo().setOrderId("order-7").setOrderAmount("6.00").setAppid("app1")
            .setUserUid("u1").setSign("s").setSignType("md5").setBuyCount(3);
    private Activity game;

    @Before
    public void setUp() throws Exception {
        game = Host.startGame();
        Host.installService(28);
    }

    /** The service app answers with this service, and the game has called init2. */
    private <T extends AuthServiceStub> T start(T service) {
        Host.registerService(Host.AUTH_ACTION, service);
        GameCenterManager.getInstance().init2(game, "app1", "key1");
        return service;
    }

    private void login() throws InterruptedException {
        // Waiting for growth from the current size lets several calls in one test each wait for
        // their own result.
        int before = results.size();
        GameCenterManager.getInstance().login2(game, (code, account, message) -> results.add(new Object[] {code, account, message}));
        Host.runUntil(() -> results.size() > before);
    }

    private void pay() throws InterruptedException {
        int before = results.size();
        GameCenterManager.getInstance().payOnline2(game, order, (code, buyInfo, message) -> results.add(new Object[] {code, buyInfo, message}));
        Host.runUntil(() -> results.size() > before);
    }

    /**
     * Collects only the first element of each result, the code, in arrival order.
     */
    private List<Object> codes() {
        List<Object> codes = new ArrayList<Object>();
        for (Object[] result : results) {
            codes.add(result[0]);
        }
        return codes;
    }

    @Test
    public void loginReturnsTheServiceAccount() throws Exception {
        AuthServiceStandIn service = start(new AuthServiceStandIn());
        login();
        assertEquals(0, results.get(0)[0]);
        MzAccountInfo account = (MzAccountInfo) results.get(0)[1];
        assertEquals("player@" + game.getPackageName(), account.getName());
        // The service keeps the request Bundle, showing that init2's app id and key travel with
        // the login.
        assertEquals("app1", service.getLastRequest().getString("appid"));
        assertEquals("key1", service.getLastRequest().getString("appkey"));
    }

    @Test
    public void paymentIsUnpaidUntilTheServiceSaysPaid() throws Exception {
        AuthServiceStandIn service = start(new AuthServiceStandIn());
        pay();
        // Without setPaid the service answers with its UNPAID error (2), and the listener gets
        // back the same MzBuyInfo object it passed in.
        assertEquals(AuthServiceStandIn.UNPAID, results.get(0)[0]);
        assertSame(order, results.get(0)[1]);
        Bundle request = service.getLastRequest();
        assertEquals("order-7", request.getString("orderId"));
        assertEquals("6.00", request.getString("amount"));
        assertEquals(3, request.getInt("buyCount"));
        assertEquals(game.getPackageName(), request.getString("packageName"));

        // Cleared so that index 0 holds the second payment's outcome.
        results.clear();
        service.setPaid(true);
        pay();
        assertEquals(0, results.get(0)[0]);
        assertNull(results.get(0)[2]);
    }

    @Test
    public void jobsNeedTheSameCredentialsFromInit() throws Exception {
        // Both jobs throw before init2. A repeated init2 with the same credentials is accepted,
        // but a different key is rejected.
        assertThrows(IllegalArgumentException.class, () -> GameCenterManager.getInstance().login2(game, (c, a, m) -> { }));
        assertThrows(IllegalArgumentException.class, () -> GameCenterManager.getInstance().payOnline2(game, order, (c, b, m) -> { }));
        GameCenterManager.getInstance().init2(game, "app1", "key1");
        GameCenterManager.getInstance().init2(game, "app1", "key1");
        assertThrows(IllegalArgumentException.class, () -> GameCenterManager.getInstance().init2(game, "app1", "key2"));
    }

    @Test
    public void unboundServiceReportsCode100() throws Exception {
        // With the auth action unbindable, each job ends with code 100 instead of a service reply.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(Host.AUTH_ACTION);
        GameCenterManager.getInstance().init2(game, "app1", "key1");
        login();
        pay();
        assertEquals(Arrays.asList(100, 100), codes());
    }

    /**
     * Answers each call with the next scripted reply: a Bundle for onSuccess, an Integer for
     * onError, an Intent for onComplete.
     */
    static final class ScriptedService extends AuthServiceStub {
        /**
         * Consumed one per authorize or revoke call, so a test queues exactly one reply for each
         * call it makes.
         */
        final Deque<Object> replies = new ArrayDeque<Object>();
        /**
         * Counts authorize and revoke calls together, including rebinds.
         */
        int calls;

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void authorize(Bundle bundle, AuthResponse response) {
            calls++;
            Object reply = replies.poll();
            if (reply instanceof Bundle) {
                response.onSuccess((Bundle) reply);
            } else if (reply instanceof Intent) {
                Bundle complete = new Bundle();
                // The Intent travels under the key "intent" in the onComplete Bundle.
                complete.putParcelable("intent", (Intent) reply);
                response.onComplete(complete);
            } else {
                response.onError((Integer) reply, "failed");
            }
        }

        @Override
        public void revoke(Bundle bundle, AuthResponse response) {
            // Payments arrive as revoke and draw from the same queue as logins, so queued replies
            // pair with calls in their overall order.
            authorize(bundle, response);
        }
    }

    private static Bundle bundle(String... keys) {
        Bundle bundle = new Bundle();
        for (String key : keys) {
            bundle.putString(key, key + "-value");
        }
        return bundle;
    }

    @Test
    public void serviceRepliesAreMappedToResultCodes() throws Exception {
        ScriptedService service = start(new ScriptedService());
        // The three logins take 4, 100 and a Bundle holding only accountName. The three payments
        // take a Bundle holding only orderId, then 5, then 0.
        service.replies.addAll(Arrays.asList(4, 100, bundle("accountName"), bundle("orderId"), 5, 0));
        login();
        login();
        login();
        pay();
        pay();
        pay();
        // error codes 1..5 pass, others become 101; a reply without its keys is 101
        assertEquals(Arrays.asList(4, 101, 101, 101, 5, 101),
                codes());
    }

    @Test
    public void retryReplyBindsAgain() throws Exception {
        ScriptedService service = start(new ScriptedService());
        // A Bundle with a retry key makes the library bind and call again. The second reply
        // carries all three account keys, so the login succeeds.
        service.replies.addAll(Arrays.asList(bundle("retry"), bundle("accountName", "accountUid", "authToken")));
        login();
        assertEquals(0, results.get(0)[0]);
        assertEquals("accountUid-value", ((MzAccountInfo) results.get(0)[1]).getUid());
        // One call for the retry reply and one for the successful reply.
        assertEquals(2, service.calls);
    }

    @Test
    public void completeReplyStartsItsActivityOrReportsCode100() throws Exception {
        ScriptedService service = start(new ScriptedService());
        // The first Intent reply makes the library start the activity it names; the second is used
        // after activities are checked.
        service.replies.addAll(Arrays.asList(new Intent("service.login.page"), new Intent("service.login.page")));
        GameCenterManager.getInstance().login2(game, (code, account, message) -> results.add(new Object[] {code, account, message}));
        Host.runUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals("service.login.page", shadowOf(game).getNextStartedActivity().getAction());
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, so
        // the second Intent reply ends in code 100.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        login();
        // Only one code is recorded, because the first login started an activity and reported
        // nothing.
        assertEquals(Arrays.asList(100), codes());
    }
}
