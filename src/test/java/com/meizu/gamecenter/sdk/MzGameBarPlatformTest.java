/*
 * Checks that MzGameBarPlatform passes the game's lifecycle to the game bar service and acts on
 * the service's callbacks. setUp starts a fresh game and registers a GameBarServiceStandIn for the
 * game bar action. createAndResume installs service version 28, creates and resumes the bar, and
 * waits for onShow and requestWithCallback. After that the service holds the callback that
 * sendResult and sendClose use. Calls reach the service asynchronously, so tests wait on the
 * recorded call count.
 */
package com.meizu.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.meizu.gamecenter.controller.Host;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import standin.GameBarServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class MzGameBarPlatformTest {
    private Activity game;
    private GameBarServiceStandIn service;

    @Before
    public void setUp() throws Exception {
        game = Host.startGame();
        service = new GameBarServiceStandIn();
        Host.registerService(Host.GAMEBAR_ACTION, service);
    }

    /** The game's onCreate and onResume, until the service holds the callback. */
    private MzGameBarPlatform createAndResume() throws InterruptedException {
        Host.installService(28);
        MzGameBarPlatform bar = new MzGameBarPlatform(game, MzGameBarPlatform.GRAVITY_RIGHT_BOTTOM);
        bar.onActivityCreate();
        bar.onActivityResume();
        // onShow and requestWithCallback are the two calls that create and resume produce here.
        Host.runUntil(() -> service.getCalls().size() == 2);
        return bar;
    }

    @Test
    public void lifecycleReachesTheServiceInOrder() throws Exception {
        MzGameBarPlatform bar = createAndResume();
        // Pause, show and hide add onUpdate, onEvent and onHide in that order once the count
        // reaches 5.
        bar.onActivityPause();
        bar.showGameBar();
        bar.hideGameBar();
        Host.runUntil(() -> service.getCalls().size() == 5);
        bar.onActivityDestroy();
        assertEquals(Arrays.asList("onShow", "requestWithCallback", "onUpdate", "onEvent", "onHide"), service.getCalls());
        // Indices 0 and 2 are the onShow and onUpdate Bundles; GRAVITY_RIGHT_BOTTOM arrives as
        // Gravity.RIGHT | Gravity.BOTTOM.
        for (int i : new int[] {0, 2}) {
            Bundle bundle = service.getBundles().get(i);
            assertEquals(game.getPackageName(), bundle.getString("packageName"));
            assertEquals(Gravity.RIGHT | Gravity.BOTTOM, bundle.getInt("gamebar_gravity"));
        }
    }

    @Test
    public void oldOrMissingServiceGetsNothing() throws Exception {
        // Runs first with no service package and then with version 27; neither gets any call,
        // although the binding is registered.
        for (boolean installed : new boolean[] {false, true}) {
            if (installed) {
                Host.installService(27);
            }
            MzGameBarPlatform bar = new MzGameBarPlatform(game);
            bar.onActivityCreate();
            bar.onActivityResume();
            bar.showGameBar();
            // Sleeping and then idling gives any background bind time to deliver before the test
            // asserts that nothing arrived.
            Thread.sleep(200);
            shadowOf(game.getMainLooper()).idle();
            assertEquals(Collections.emptyList(), service.getCalls());
        }
    }

    @Test
    public void openedPageStartsWithTheWindowsFullscreenState() throws Exception {
        createAndResume();
        service.sendResult(new Intent("open.page"));
        // The bFullScreem extra follows the window's FLAG_FULLSCREEN at each result: false first,
        // true once the flag is added. Each default is the opposite of the expected value, so a
        // missing extra fails.
        assertFalse(shadowOf(game).getNextStartedActivity().getBooleanExtra("bFullScreem", true));
        game.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        service.sendResult(new Intent("open.page"));
        assertTrue(shadowOf(game).getNextStartedActivity().getBooleanExtra("bFullScreem", false));
    }

    @Test
    public void closingWhenRotatedSavesARotatedScreenshot() throws Exception {
        createAndResume();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A 90-degree rotation means the saved image should swap the decor view's width and
        // height.
        shadowOf(game.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        View decor = game.getWindow().getDecorView();
        Thread binderThread = service.sendClose();
        // The close callback runs on its own thread; once that thread ends, the screenshot has
        // been written.
        Host.runUntil(() -> !binderThread.isAlive());
        Bitmap image = Host.screenshot(game);
        assertEquals(decor.getHeight(), image.getWidth());
        assertEquals(decor.getWidth(), image.getHeight());
    }
}
