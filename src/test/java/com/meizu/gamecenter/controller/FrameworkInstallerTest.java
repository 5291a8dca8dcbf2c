/*
 * Drives the install prompt that login2 raises in setUp, where no service package is installed:
 * declining it, accepting and installing, and accepting with no install. setUp starts a fresh
 * game, serves GameCenterService.apk, registers AuthServiceStandIn for the auth action and calls
 * init2 before login2. This order makes the prompt the latest alert dialog. Each test taps dialog
 * buttons and pumps the main looper with Host.runUntil until the login listener records a result.
 */
package com.meizu.gamecenter.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.AuthServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class FrameworkInstallerTest {
    private static final byte[] APK = "stand-in framework apk".getBytes();
    /**
     * Each entry holds the login listener's code, account and message, in arrival order.
     */
    private final List<Object[]> results = new ArrayList<Object[]>();
    private Activity game;

    @Before
    public void setUp() throws Exception {
        game = Host.startGame();
        Host.server().addFile("GameCenterService.apk", APK);
        Host.registerService(Host.AUTH_ACTION, new AuthServiceStandIn());
        GameCenterManager.getInstance().init2(game, "app1", "key1");
        GameCenterManager.getInstance().login2(game, (code, account, message) -> results.add(new Object[] {code, account, message}));
    }

    /**
     * Clicks a button on the most recently shown AlertDialog; the assertion fails at once if no
     * dialog is showing.
     */
    private static void tap(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(button).performClick();
    }

    /** Taps install and waits until the system installer is opened; returns the APK it was given. */
    private File acceptAndDownload() throws InterruptedException {
        tap(DialogInterface.BUTTON_POSITIVE);
        // The download finishes asynchronously, so the looper is pumped until an activity start
        // has been queued.
        Host.runUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The returned file is the one the installer intent points at through its data URI path.
        return new File(install.getData().getPath());
    }

    @Test
    public void decliningTheInstallCancelsTheLogin() throws Exception {
        tap(DialogInterface.BUTTON_NEGATIVE);
        Host.runUntil(() -> !results.isEmpty());
        // Declining ends the login with code 2 and the cancel message, without any download.
        assertEquals(2, results.get(0)[0]);
        assertEquals("用户取消", results.get(0)[2]);
    }

    @Test
    public void installedFrameworkLetsTheLoginGoOn() throws Exception {
        File apk = acceptAndDownload();
        // The APK lands in the game's cache directory under the served file name, with the served
        // bytes unchanged.
        assertEquals(new File(game.getCacheDir(), "GameCenterService.apk"), apk);
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));

        // Service version 28 plus a PACKAGE_ADDED broadcast, with the game back on top of its
        // task, is what resumes the login with code 0.
        Host.installFramework(game);
        Host.runUntil(() -> !results.isEmpty());
        assertEquals(0, results.get(0)[0]);
    }

    @Test
    public void failureDialogEndsTheWaitWithCancel() throws Exception {
        acceptAndDownload();
        // Advancing the clock one second with no package added brings up a second dialog; tapping
        // its positive button ends the login with code 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(DialogInterface.BUTTON_POSITIVE);
        Host.runUntil(() -> !results.isEmpty());
        assertEquals(2, results.get(0)[0]);
    }
}
