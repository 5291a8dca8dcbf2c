/*
 * Covers three behaviours of MAndroidHttpClient. Bodies at or above DEFAULT_SYNC_MIN_GZIP_BYTES
 * are gzipped and decode back to the same bytes. Curl logging accepts only Log priorities and
 * leaves out the Authorization value. A request made on the main thread is refused.
 */
package com.meizu.filetransfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.meizu.gamecenter.controller.Host;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.Executors;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.AbstractHttpEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MAndroidHttpClientTest {

    @Test
    public void largeBodiesAreGzippedAndComeBackWhole() throws Exception {
        // The threshold is inclusive: a body one byte under it gets no content encoding, and a
        // body exactly at it gets gzip.
        byte[] small = new byte[(int) MAndroidHttpClient.DEFAULT_SYNC_MIN_GZIP_BYTES - 1];
        byte[] large = new byte[(int) MAndroidHttpClient.DEFAULT_SYNC_MIN_GZIP_BYTES];
        assertNull(MAndroidHttpClient.getCompressedEntity(small, null).getContentEncoding());
        AbstractHttpEntity gzipped = MAndroidHttpClient.getCompressedEntity(large, null);
        assertEquals("gzip", gzipped.getContentEncoding().getValue());
        InputStream in = MAndroidHttpClient.getUngzippedContent(gzipped);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            out.write(b);
        }
        assertArrayEquals(large, out.toByteArray());
    }

    @Test
    public void curlLoggingTakesOnlyLogPriorities() throws Exception {
        MAndroidHttpClient client = MAndroidHttpClient.newInstance("test");
        // Priorities just outside the range VERBOSE to ASSERT are rejected with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> client.enableCurlLogging("curl", Log.VERBOSE - 1));
        assertThrows(IllegalArgumentException.class, () -> client.enableCurlLogging("curl", Log.ASSERT + 1));
        client.enableCurlLogging("curl", Log.WARN);
        String url = Host.server().getUrl() + "/game/framework/none";
        HttpGet request = new HttpGet(url);
        request.addHeader("Authorization", "secret");
        // The request runs on a worker thread because the main thread refuses requests; get()
        // waits for it to finish before the log is read.
        Executors.newSingleThreadExecutor().submit(() -> client.execute(request)).get();
        client.close();
        // The first line under the curl tag must start with "curl --header " and end with the
        // quoted url, and it must not contain the header's value.
        String curl = ShadowLog.getLogsForTag("curl").get(0).msg;
        assertTrue(curl, curl.startsWith("curl --header ") && curl.endsWith(" \"" + url + "\""));
        assertFalse(curl, curl.contains("secret"));
    }

    @Test
    public void mainThreadRequestIsRefused() throws Exception {
        MAndroidHttpClient client = MAndroidHttpClient.newInstance("test");
        // The test body runs on the main looper's thread, so ThreadCheckInterceptor throws while
        // processing the request, before it is sent.
        RuntimeException refused = assertThrows(RuntimeException.class,
                () -> client.execute(new HttpGet(Host.server().getUrl() + "/game/framework/none")));
        client.close();
        assertTrue(refused.getMessage().contains("forbids"));
    }
}
