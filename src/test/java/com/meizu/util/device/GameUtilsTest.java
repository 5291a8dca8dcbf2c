/*
 * Tests GameUtils' download and captureScreenshot. Downloads write to one temp file and run on a
 * single-thread executor through offMainThread. They use either files added to the server from
 * Host.server, served under /game/framework/, or a raw socket that sends a truncated response. The
 * screenshot test lays out a small view tree and reads the saved image back through
 * Host.screenshot.
 */
package com.meizu.util.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.filetransfer.DownloadCancelledException;
import com.meizu.filetransfer.DownloadResponseException;
import com.meizu.gamecenter.controller.Host;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import standin.VendorServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class GameUtilsTest {
    /**
     * Every download test writes to this one path under the JVM temp directory.
     */
    private final File target = new File(System.getProperty("java.io.tmpdir"), "download-test/file.bin");

    /** Downloads off the main thread, as callers must; rethrows what download() threw. */
    private static <T> T offMainThread(Callable<T> work) throws Throwable {
        try {
            // get blocks until download ends; an ExecutionException is unwrapped so tests see and
            // catch the exact exception download threw.
            return Executors.newSingleThreadExecutor().submit(work).get();
        } catch (ExecutionException e) {
            throw e.getCause();
        }
    }

    @Test
    public void downloadSavesTheWholeBody() throws Throwable {
        byte[] content = new byte[10000];
        // A fixed seed makes the 10000 bytes the same on every run.
        new Random(1).nextBytes(content);
        VendorServerStandIn server = Host.server();
        server.addFile("whole.bin", content);
        GameUtils download = new GameUtils(server.getUrl() + "/game/framework/whole.bin", target.getPath());
        assertTrue(offMainThread(download::download));
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void shortBodyFails() throws Throwable {
        // Port 0 picks a free port on loopback, and the backlog of 1 covers the single connection.
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket socket = listener.accept()) {
                    OutputStream out = socket.getOutputStream();
                    // The header promises 100 bytes but only 10 follow before the socket closes,
                    // so the body is short by 90 bytes.
                    out.write("HTTP/1.1 200 OK\r\nContent-Type: text/plain\r\nContent-Length: 100\r\n\r\n0123456789".getBytes());
                    out.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
            String url = "http://127.0.0.1:" + listener.getLocalPort() + "/short";
            // A truncated body makes download return false rather than throw.
            assertFalse(offMainThread(new GameUtils(url, target.getPath())::download));
        }
    }

    @Test
    public void rejectedOrCancelledDownloadThrows() throws Throwable {
        VendorServerStandIn server = Host.server();
        server.addFile("cancelled.bin", new byte[100]);
        try {
            // An unknown file name yields DownloadResponseException, carrying the server's own
            // message.
            offMainThread(new GameUtils(server.getUrl() + "/game/framework/missing.bin", target.getPath())::download);
            throw new AssertionError("no DownloadResponseException");
        } catch (DownloadResponseException e) {
            assertEquals("no such file: missing.bin", e.getMessage());
        }
        GameUtils cancelled = new GameUtils(server.getUrl() + "/game/framework/cancelled.bin", target.getPath());
        // Cancelling before download starts makes it throw DownloadCancelledException, even though
        // the file exists on the server.
        cancelled.cancel();
        try {
            offMainThread(cancelled::download);
            throw new AssertionError("no DownloadCancelledException");
        } catch (DownloadCancelledException expected) {
        }
    }

    @Test
    public void screenshotFindsASurfaceViewAfterAnotherGroup() throws Exception {
        Activity game = Host.startGame();
        LinearLayout screen = new LinearLayout(game);
        FrameLayout hud = new FrameLayout(game);
        hud.addView(new TextView(game));
        FrameLayout stage = new FrameLayout(game);
        // Only this SurfaceView has a fixed size, 40 by 30, so the image size shows which view was
        // captured.
        stage.addView(new SurfaceView(game), new FrameLayout.LayoutParams(40, 30));
        screen.addView(hud);
        // The first child group holds only a TextView, so the search has to move past it to the
        // second group.
        screen.addView(stage);
        game.setContentView(screen);
        // Idling runs the layout pass, so the SurfaceView has its 40 by 30 size before capture.
        shadowOf(game.getMainLooper()).idle();
        // External storage must read as mounted for the screenshot to be saved where
        // Host.screenshot reads it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(GameUtils.captureScreenshot(game));
        Bitmap shot = Host.screenshot(game);
        // The saved image is 40 by 30, the SurfaceView's size and not the window's.
        assertEquals(40, shot.getWidth());
        assertEquals(30, shot.getHeight());
    }
}
