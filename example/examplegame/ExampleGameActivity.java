/*
 * Drives the game-center library the way a game would: onCreate initialises the manager with the
 * app id and key, then creates a game bar, and each lifecycle callback forwards to that bar.
 * login() asks the manager to sign in and places an order through payOnline2 only when the result
 * code is 0. Both listeners append a line to shown through show(). Because shown is a
 * CopyOnWriteArrayList, a test can poll its size while listeners append to it.
 */
package examplegame;

import android.app.Activity;
import android.os.Bundle;

import com.meizu.gamecenter.controller.GameCenterManager;
import com.meizu.gamecenter.sdk.MzAccountInfo;
import com.meizu.gamecenter.sdk.MzBuyInfo;
import com.meizu.gamecenter.sdk.MzGameBarPlatform;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An example game: uses the library as a game would and prints what its listeners receive.
 */
public class ExampleGameActivity extends Activity {
    public static final String APP_ID = "example-app";
    public static final String APP_KEY = "example-key";

    /** What the game has shown the player, newest last. */
    public final List<String> shown = new CopyOnWriteArrayList<String>();
    private MzGameBarPlatform gameBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialisation runs first in onCreate, ahead of every login, pay or exit call this class
        // makes.
        GameCenterManager.getInstance().init2(this, APP_ID, APP_KEY);
        gameBar = new MzGameBarPlatform(this, MzGameBarPlatform.GRAVITY_RIGHT_TOP);
        gameBar.onActivityCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        gameBar.onActivityResume();
    }

    @Override
    protected void onPause() {
        // The bar is paused before super.onPause and destroyed before super.onDestroy, the mirror
        // of create and resume, which run after super.
        gameBar.onActivityPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        gameBar.onActivityDestroy();
        super.onDestroy();
    }

    /** The player taps "sign in"; once signed in, the game sells a gem pack. */
    public void login() {
        GameCenterManager.getInstance().login2(this, (code, account, message) -> {
            // account is null on failure, so the message is printed instead; code 0 with an
            // account prints its name, uid and token.
            show("login: code " + code + (account == null ? ", " + message : ", " + describe(account)));
            if (code == 0) {
                buyGems(account);
            }
        });
    }

    private void buyGems(MzAccountInfo account) {
        // The order id and the create time both come from the clock in milliseconds; one item at a
        // per-price of 6.00 matches the order amount of 6.00.
        MzBuyInfo order = new MzBuyInfo().setAppid(APP_ID).setUserUid(account.getUid())
                .setOrderId("order-" + System.currentTimeMillis()).setOrderAmount("6.00")
                .setProductSubject("60 gems").setBuyCount(1).setPerPrice("6.00")
                .setCreateTime(System.currentTimeMillis()).setSignType("md5").setSign("signed-by-game-server");
        GameCenterManager.getInstance().payOnline2(this, order, (code, buyInfo, message) ->
                show("pay: code " + code + " for " + buyInfo.getOrderId() + (message == null ? "" : ", " + message)));
    }

    public void showGameBar() {
        gameBar.showGameBar();
    }

    /** The player quits the game. */
    public void quit() {
        // exit runs while the activity is still alive, before finish() ends it.
        GameCenterManager.getInstance().exit(this);
        finish();
    }

    private void show(String message) {
        shown.add(message);
        System.out.println(message);
    }

    private static String describe(MzAccountInfo account) {
        return "account " + account.getName() + " uid " + account.getUid() + " token " + account.getToken();
    }
}
