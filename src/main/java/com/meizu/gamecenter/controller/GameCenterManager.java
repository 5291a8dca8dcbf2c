/*
 * Process-wide singleton holding the app id and key used by the login and payment flows. init2
 * must run before login2 or payOnline2. The first init2 call stores the credentials and reports
 * activity, and later calls must pass equal credentials or fail. Login and payment each start a
 * FrameworkInstaller with an adapter whose onResult reads the stored credentials and starts the
 * matching controller.
 */
package com.meizu.gamecenter.controller;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.meizu.auth.log.LogManager;
import com.meizu.gamecenter.sdk.MzBuyInfo;
import com.meizu.gamecenter.sdk.MzLoginListener;
import com.meizu.gamecenter.sdk.MzPayListener;

public final class GameCenterManager {
    /**
     * Created lazily on the first getInstance call.
     */
    private static GameCenterManager instance;
    /**
     * Set once by the first init2 and read by the callback adapters, which is why it is
     * package-private.
     */
    AppCredentials gameInfo;

    private GameCenterManager() {
    }

    public static GameCenterManager getInstance() {
        if (instance == null) {
            instance = new GameCenterManager();
        }
        return instance;
    }

    public final void init2(Context context, String appId, String appKey) {
        if (this.gameInfo == null) {
            this.gameInfo = new AppCredentials(appId, appKey);
            // Reports with code 1 here, while exit reports with code 6.
            LogManager.getInstance(context).reportActive(context.getPackageName(), this.gameInfo.getAppKey(), this.gameInfo.getAppId(), 1);
            return;
        }
        AppCredentials appCredentials = new AppCredentials(appId, appKey);
        // Relies on AppCredentials.equals. Repeating init2 with the same id and key does nothing,
        // while different values throw.
        if (!this.gameInfo.equals(appCredentials)) {
            throw new IllegalArgumentException("game info cant change!");
        }
    }

    public final void exit(Context context) {
        // Before init2 there is nothing to report, so exit does nothing.
        if (this.gameInfo != null) {
            LogManager.getInstance(context).reportActive(context.getPackageName(), this.gameInfo.getAppKey(), this.gameInfo.getAppId(), 6);
        }
    }

    public final void login2(Activity activity, MzLoginListener mzLoginListener) {
        checkInitialized();
        new FrameworkInstaller(activity, mzLoginListener, new LoginCallbackAdapter(this)).checkAndInstall();
    }

    public final void payOnline2(Activity activity, MzBuyInfo mzBuyInfo, MzPayListener mzPayListener) {
        checkInitialized();
        // The listener and purchase travel as one Pair payload, and PayCallbackAdapter unpacks
        // them in the same order.
        new FrameworkInstaller(activity, new Pair(mzPayListener, mzBuyInfo), new PayCallbackAdapter(this)).checkAndInstall();
    }

    /**
     * Guard shared by login2 and payOnline2; calling either one before init2 throws.
     */
    private void checkInitialized() {
        if (this.gameInfo == null) {
            throw new IllegalArgumentException("must call init() before call login()/payOnline()");
        }
    }
}
