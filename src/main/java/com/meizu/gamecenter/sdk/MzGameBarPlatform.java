/*
 * Wraps a GameBarPlatform bound to one Activity, turning a corner constant into an Android Gravity
 * value when constructed. The Activity must call onActivityCreate, onActivityResume,
 * onActivityPause and onActivityDestroy from its matching callbacks, which forward to connect,
 * registerCallback, sync and disconnect respectively; show and hide are passed straight through.
 */
package com.meizu.gamecenter.sdk;

import android.app.Activity;
import android.view.Gravity;

import com.meizu.gamecenter.controller.GameBarPlatform;

/**
 * 接口说明
 *
 * 需要在Activity的onCreate、onResume、onPause、onDestroy中分别调用对应的方法
 */
public class MzGameBarPlatform {

    /**
     * Corner codes accepted by the two-argument constructor; any value outside 1 to 4 falls back
     * to left-top.
     */
    public static final int GRAVITY_LEFT_TOP     = 1;
    public static final int GRAVITY_LEFT_BOTTOM  = 2;
    public static final int GRAVITY_RIGHT_TOP    = 3;
    public static final int GRAVITY_RIGHT_BOTTOM = 4;

    private GameBarPlatform mImpl;


    public MzGameBarPlatform(Activity activity) {
        this(activity, GRAVITY_LEFT_TOP);
    }

    public MzGameBarPlatform(Activity activity, int gravityPosition) {
        // Starts as left-top so an unknown gravityPosition, for example 0 or 7, reaches the
        // default branch and keeps this value.
        int gravity = Gravity.LEFT | Gravity.TOP;
        switch (gravityPosition) {
            case GRAVITY_LEFT_TOP:
                gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case GRAVITY_LEFT_BOTTOM:
                gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case GRAVITY_RIGHT_TOP:
                gravity = Gravity.RIGHT | Gravity.TOP;
                break;
            case GRAVITY_RIGHT_BOTTOM:
                gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            default:
                break;
        }
        mImpl = new GameBarPlatform(activity, gravity);
    }

    /**
     * 请在Activity的onCreate中调用
     */
    public void onActivityCreate() {
        mImpl.connect();
    }

    /**
     * 请在Activity的onDestroy中调用
     */
    public void onActivityDestroy() {
        mImpl.disconnect();
    }

    /**
     * 请在Activity的onResume中调用
     */
    public void onActivityResume() {
        mImpl.registerCallback();
    }

    /**
     * 请在Activity的onPause中调用
     */
    public void onActivityPause() {
        mImpl.sync();
    }

    /**
     * 显示GameBar
     */
    public void showGameBar() {
        mImpl.showGameBar();
    }

    /**
     * 隐藏GameBar
     */
    public void hideGameBar() {
        mImpl.hideGameBar();
    }
}
