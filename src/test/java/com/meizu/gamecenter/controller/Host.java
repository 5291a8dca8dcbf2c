package com.meizu.gamecenter.controller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;

import com.meizu.auth.log.LogManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.VendorServerStandIn;

/** The host's part in tests: what the phone and the game-center app do around the library. */
public final class Host {
    public static final String SERVICE_PACKAGE = "com.meizu.gamecenter.service";
    public static final String AUTH_ACTION = "com.meizu.account.auth.service";
    public static final String GAMEBAR_ACTION = "com.meizu.gamecenter.gamebar.service";

    private static VendorServerStandIn server;

    /** The vendor server's stand-in, started once; the library is pointed at it. */
    public static VendorServerStandIn server() throws IOException {
        if (server == null) {
            server = new VendorServerStandIn();
            System.setProperty("gamecenter.server", server.getUrl());
        }
        return server;
    }

    /** A new game activity, with the library's singletons cleared as at a fresh start. */
    public static Activity startGame() throws Exception {
        server();
        for (Class<?> type : new Class<?>[] {GameCenterManager.class, LogManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static void installService(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = SERVICE_PACKAGE;
        info.versionCode = versionCode;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The user installs the service app and comes back to the game, which is on top of its task again. */
    public static void installFramework(Activity game) {
        installService(28);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.id = game.getTaskId();
        task.topActivity = game.getComponentName();
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        game.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + SERVICE_PACKAGE)));
    }

    /** The service app answers bindService for this action with the given binder. */
    public static void registerService(String action, IBinder binder) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(action).setPackage(SERVICE_PACKAGE), new ComponentName(SERVICE_PACKAGE, action), binder);
    }

    /** The screenshot that GameUtils.captureScreenshot saved for the game, as the service app reads it. */
    public static Bitmap screenshot(Activity game) {
        return BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + SERVICE_PACKAGE + "/TempImage/" + game.getPackageName() + ".jpg").getPath());
    }

    /** Runs the main looper, as the phone would, until done holds; fails after ten seconds. */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
