/*
 * Plays the example game end to end in one test. It grants the phone-state permission, registers
 * the app and the service APK on the server from Host, and registers the auth and game bar
 * services. On the first run the service package is absent, so login shows an install dialog. The
 * test taps its positive button, waits for the installer intent, installs the package, then waits
 * for the login and pay lines. The second run shows the bar, pauses and quits, then waits for the
 * service calls and the server logs.
 */
package examplegame;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;

import com.meizu.gamecenter.controller.Host;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.AuthServiceStandIn;
import standin.GameBarServiceStandIn;
import standin.VendorServerStandIn;

/**
 * Runs the example game on Robolectric, playing the phone, the user, the game-center service app
 * (stand-ins) and the vendor's server (stand-in): {@code mvn -B -q test -Dtest=ExampleRun}.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void play() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        VendorServerStandIn server = Host.server();
        server.addApp(ExampleGameActivity.APP_ID, ExampleGameActivity.APP_KEY);
        server.addFile("GameCenterService.apk", "the game-center service app".getBytes());
        GameBarServiceStandIn gameBarService = new GameBarServiceStandIn();
        Host.registerService(Host.AUTH_ACTION, new AuthServiceStandIn());
        Host.registerService(Host.GAMEBAR_ACTION, gameBarService);

        System.out.println("== first run, the game-center service app is missing");
        ActivityController<ExampleGameActivity> first = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        ExampleGameActivity game = first.get();
        game.login();
        // The install prompt is the latest AlertDialog; the text of its positive button is printed
        // before it is clicked.
        System.out.println("user taps: " + ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download runs off the main thread, so the test waits until an activity start has
        // been recorded; getNextStartedActivity then consumes it.
        Host.runUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        System.out.println("system installer opened for " + shadowOf(game).getNextStartedActivity().getData());
        Host.installFramework(game);
        System.out.println("package installed: " + Host.SERVICE_PACKAGE);
        // Two lines are expected: the login result and, because code 0 leads to buyGems, the pay
        // result.
        Host.runUntil(() -> game.shown.size() == 2);
        first.pause().stop().destroy();

        System.out.println("== second run, with the service app");
        ActivityController<ExampleGameActivity> second = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        second.get().showGameBar();
        second.pause();
        // The test waits for four calls to reach the game bar service before quitting; they are
        // printed below.
        Host.runUntil(() -> gameBarService.getCalls().size() == 4);
        second.get().quit();
        second.stop().destroy();
        // The loop below prints the actvie_type and app package of each of the two logs awaited
        // here.
        Host.runUntil(() -> server.getLogs().size() == 2);
        System.out.println("game bar calls received by the service: " + gameBarService.getCalls());
        for (Map<String, String> log : server.getLogs()) {
            System.out.println("log received by the server: actvie_type " + log.get("actvie_type") + " from " + log.get("app_package"));
        }
    }
}
