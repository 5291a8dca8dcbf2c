/*
 * Tests the logs the manager posts to the server from Host. init2 followed by exit adds two logs,
 * exit without init2 sends none, and a key that does not match the registered one is only written
 * under the LogManager tag. Each test counts the server's logs before acting, because the server
 * may already hold logs from earlier calls.
 */
package com.meizu.auth.log;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.meizu.gamecenter.controller.GameCenterManager;
import com.meizu.gamecenter.controller.Host;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.VendorServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {
    private Activity game;
    private VendorServerStandIn server;

    @Before
    public void setUp() throws Exception {
        game = Host.startGame();
        server = Host.server();
    }

    @Test
    public void initAndExitPostSignedLogs() throws Exception {
        server.addApp("log-app", "log-key");
        int before = server.getLogs().size();
        GameCenterManager.getInstance().init2(game, "log-app", "log-key");
        // The log arrives some time after init2 returns, so the test polls until the count grows
        // by one.
        Host.runUntil(() -> server.getLogs().size() == before + 1);
        GameCenterManager.getInstance().exit(game);
        Host.runUntil(() -> server.getLogs().size() == before + 2);
        List<Map<String, String>> logs = server.getLogs().subList(before, before + 2);
        assertEquals("log-app", logs.get(0).get("app_id"));
        assertEquals(game.getPackageName(), logs.get(0).get("app_package"));
        // The init log carries actvie_type 1 and the exit log carries 6, both along with the app
        // id and the game's package.
        assertEquals("1", logs.get(0).get("actvie_type"));
        assertEquals("6", logs.get(1).get("actvie_type"));
    }

    @Test
    public void exitBeforeInitSendsNothing() throws Exception {
        int before = server.getLogs().size();
        GameCenterManager.getInstance().exit(game);
        // A fixed pause is used because nothing should arrive, so there is no event to wait for.
        Thread.sleep(300);
        assertEquals(before, server.getLogs().size());
    }

    @Test
    public void rejectedLogIsOnlyLogged() throws Exception {
        server.addApp("bad-key-app", "right-key");
        int before = server.getLogs().size();
        GameCenterManager.getInstance().init2(game, "bad-key-app", "wrong-key");
        // The wrong key leads to a "sign error" line under the LogManager tag, and the server's
        // count stays the same.
        Host.runUntil(() -> ShadowLog.getLogsForTag("LogManager").stream().anyMatch(log -> log.msg.contains("sign error")));
        assertEquals(before, server.getLogs().size());
    }
}
