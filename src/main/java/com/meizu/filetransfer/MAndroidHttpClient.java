/*
 * Wraps an Apache HttpClient delegate built over a thread-safe connection manager and forwards
 * every HttpClient call to it. It also offers static helpers for gzip request and response bodies,
 * date parsing and curl-style request logging. newInstance builds the parameters and scheme
 * registry, then the private constructor hands them to the delegate along with this instance. An
 * exception created at construction serves as a leak marker: close shuts the connection manager
 * down and clears it, and finalize logs it if close was never called. curlConfiguration is the
 * state shared with CurlLoggingInterceptor, set and cleared by enableCurlLogging and
 * disableCurlLogging.
 */
package com.meizu.filetransfer;

import android.content.ContentResolver;
import android.content.Context;
import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;
import android.net.http.AndroidHttpClient;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.security.KeyStore;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.RequestWrapper;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

public final class MAndroidHttpClient implements HttpClient {
    private static final String TAG = "MAndroidHttpClient";
    /**
     * getCompressedEntity sends payloads shorter than this many bytes uncompressed. The field is
     * public, static and non-final, so any caller can change it for every client.
     */
    public static long DEFAULT_SYNC_MIN_GZIP_BYTES = 256;
    private final HttpClient delegate;
    /**
     * Stays non-null until close runs. Its stack trace records the call path that created the
     * client, so finalize can log where an unclosed client came from.
     */
    private RuntimeException mLeakedException = new IllegalStateException("MAndroidHttpClient created and never closed");
    /**
     * Volatile, so a change made on one thread is seen by the interceptor reading it on a request
     * thread. Null means curl logging is off.
     */
    volatile CurlLogConfig curlConfiguration;
    static final HttpRequestInterceptor sThreadCheckInterceptor = new ThreadCheckInterceptor();

    /**
     * Builds the client with stale checking off, the same timeout in milliseconds for connecting
     * and for socket reads, 8 KB socket buffers, no automatic redirects and the given user agent.
     * Plain http uses port 80 and https uses port 443.
     */
    public static MAndroidHttpClient newInstance(String userAgent, Context context, int timeout, boolean trustAll) {
        BasicHttpParams basicHttpParams = new BasicHttpParams();
        HttpConnectionParams.setStaleCheckingEnabled(basicHttpParams, false);
        HttpConnectionParams.setConnectionTimeout(basicHttpParams, timeout);
        HttpConnectionParams.setSoTimeout(basicHttpParams, timeout);
        HttpConnectionParams.setSocketBufferSize(basicHttpParams, 8192);
        HttpClientParams.setRedirecting(basicHttpParams, false);
        HttpProtocolParams.setUserAgent(basicHttpParams, userAgent);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        SSLSocketFactory socketFactory = null;
        // With trustAll, an empty key store of the default type is loaded and wrapped in
        // TrustAllSocketFactory. Any failure there is printed, and the code falls back to the
        // platform factory below.
        if (trustAll) {
            try {
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null, null);
                socketFactory = new TrustAllSocketFactory(keyStore);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (socketFactory == null) {
            // The fallback factory uses a 30000 ms handshake timeout. With a context, TLS sessions
            // are cached through SSLSessionCache; with no context, no cache is used.
            socketFactory = SSLCertificateSocketFactory.getHttpSocketFactory(30000, context == null ? null : new SSLSessionCache(context));
        }
        schemeRegistry.register(new Scheme("https", socketFactory, 443));
        // The same params object configures both the connection manager and the client.
        return new MAndroidHttpClient(new ThreadSafeClientConnManager(basicHttpParams, schemeRegistry), basicHttpParams);
    }

    public static MAndroidHttpClient newInstance(String userAgent) {
        // Defaults: no context and so no session cache, a 30000 ms timeout, and the platform TLS
        // factory.
        return newInstance(userAgent, null, 30000, false);
    }

    public static MAndroidHttpClient newInstance(String userAgent, int timeout) {
        return newInstance(userAgent, null, timeout, false);
    }

    public static MAndroidHttpClient newInstance(String userAgent, int timeout, boolean trustAll) {
        return newInstance(userAgent, null, timeout, trustAll);
    }

    private MAndroidHttpClient(ClientConnectionManager clientConnectionManager, HttpParams httpParams) {
        // Every HttpClient method below forwards to this delegate, so its params and connection
        // manager are the ones set up in newInstance.
        this.delegate = new DelegateHttpClient(this, clientConnectionManager, httpParams);
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
        // A marker that is still set means close was never called. It is logged and then cleared
        // so it is not logged again.
        if (this.mLeakedException != null) {
            Log.e(TAG, "Leak found", this.mLeakedException);
            this.mLeakedException = null;
        }
    }

    public static void modifyRequestToAcceptGzipResponse(HttpRequest httpRequest) {
        // Only adds the header; decoding the reply is left to getUngzippedContent.
        httpRequest.addHeader("Accept-Encoding", "gzip");
    }

    /**
     * Returns the entity's stream, wrapped in a GZIPInputStream when the Content-Encoding value
     * contains gzip. A null stream, a missing header or a null value returns the raw stream
     * unchanged. Because contains is used, a value such as x-gzip also matches.
     */
    public static InputStream getUngzippedContent(HttpEntity httpEntity) {
        try {
            InputStream content = httpEntity.getContent();
            if (content == null) {
                return content;
            }
            Header contentEncoding = httpEntity.getContentEncoding();
            if (contentEncoding == null) {
                return content;
            }
            String value = contentEncoding.getValue();
            if (value == null) {
                return content;
            }
            if (value.contains("gzip")) {
                content = new GZIPInputStream(content);
            }
            return content;
        } catch (IOException e) {
            // Covers failures from getContent and from GZIPInputStream reading the gzip header.
            // The IOException propagates as-is even though the method declares none.
            throw sneakyThrow(e);
        }
    }

    /**
     * The first call shuts the connection manager down and clears the leak marker; later calls do
     * nothing.
     */
    public final void close() {
        if (this.mLeakedException != null) {
            getConnectionManager().shutdown();
            this.mLeakedException = null;
        }
    }

    @Override
    public final HttpParams getParams() {
        return this.delegate.getParams();
    }

    @Override
    public final ClientConnectionManager getConnectionManager() {
        return this.delegate.getConnectionManager();
    }

    @Override
    public final HttpResponse execute(HttpUriRequest httpUriRequest) throws IOException {
        return this.delegate.execute(httpUriRequest);
    }

    @Override
    public final HttpResponse execute(HttpUriRequest httpUriRequest, HttpContext httpContext) throws IOException {
        return this.delegate.execute(httpUriRequest, httpContext);
    }

    @Override
    public final HttpResponse execute(HttpHost httpHost, HttpRequest httpRequest) throws IOException {
        return this.delegate.execute(httpHost, httpRequest);
    }

    @Override
    public final HttpResponse execute(HttpHost httpHost, HttpRequest httpRequest, HttpContext httpContext) throws IOException {
        return this.delegate.execute(httpHost, httpRequest, httpContext);
    }

    @Override
    public final <T> T execute(HttpUriRequest httpUriRequest, ResponseHandler<? extends T> responseHandler) throws IOException {
        return this.delegate.execute(httpUriRequest, responseHandler);
    }

    @Override
    public final <T> T execute(HttpUriRequest httpUriRequest, ResponseHandler<? extends T> responseHandler, HttpContext httpContext) throws IOException {
        return this.delegate.execute(httpUriRequest, responseHandler, httpContext);
    }

    @Override
    public final <T> T execute(HttpHost httpHost, HttpRequest httpRequest, ResponseHandler<? extends T> responseHandler) throws IOException {
        return this.delegate.execute(httpHost, httpRequest, responseHandler);
    }

    @Override
    public final <T> T execute(HttpHost httpHost, HttpRequest httpRequest, ResponseHandler<? extends T> responseHandler, HttpContext httpContext) throws IOException {
        return this.delegate.execute(httpHost, httpRequest, responseHandler, httpContext);
    }

    /**
     * Payloads below getMinGzipSize go out as a plain ByteArrayEntity, and larger ones are gzipped
     * in memory and marked with Content-Encoding gzip. With the default of 256, a 255-byte array
     * is sent as is and a 256-byte array is compressed. A null array throws NullPointerException
     * at the length check.
     */
    public static AbstractHttpEntity getCompressedEntity(byte[] data, ContentResolver contentResolver) {
        try {
            if (data.length < getMinGzipSize(contentResolver)) {
                return new ByteArrayEntity(data);
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(data);
            // Closing the gzip stream writes the trailer, so calling toByteArray before this would
            // return incomplete gzip data.
            gzipOutputStream.close();
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(byteArrayOutputStream.toByteArray());
            byteArrayEntity.setContentEncoding("gzip");
            return byteArrayEntity;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The resolver is ignored; the result is always the static DEFAULT_SYNC_MIN_GZIP_BYTES.
     */
    public static long getMinGzipSize(ContentResolver contentResolver) {
        return DEFAULT_SYNC_MIN_GZIP_BYTES;
    }

    /**
     * Levels 2 to 7 are android.util.Log's VERBOSE through ASSERT. A null name throws
     * NullPointerException and any other level throws IllegalArgumentException; either way the
     * previous setting stays in place.
     */
    public final void enableCurlLogging(String name, int level) {
        if (name == null) {
            throw new NullPointerException("name");
        }
        if (level >= 2 && level <= 7) {
            // A new object is published in one volatile write, so a reader never sees the name
            // from one call paired with the level from another.
            this.curlConfiguration = new CurlLogConfig(name, level);
            return;
        }
        throw new IllegalArgumentException("Level is out of range [2..7]");
    }

    public final void disableCurlLogging() {
        this.curlConfiguration = null;
    }

    static String toCurl(HttpUriRequest httpUriRequest, boolean logAuthHeaders) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("curl ");
        for (Header header : httpUriRequest.getAllHeaders()) {
            // The name comparison is exact and case-sensitive, so a header spelled cookie in lower
            // case is still printed.
            if (logAuthHeaders || (!header.getName().equals("Authorization") && !header.getName().equals("Cookie"))) {
                sb.append("--header \"");
                sb.append(header.toString().trim());
                sb.append("\" ");
            }
        }
        URI uri = httpUriRequest.getURI();
        // A RequestWrapper may hold a URI rewritten for sending, so the original request's URI is
        // preferred when the original is a URI request.
        if (httpUriRequest instanceof RequestWrapper) {
            HttpRequest original = ((RequestWrapper) httpUriRequest).getOriginal();
            if (original instanceof HttpUriRequest) {
                uri = ((HttpUriRequest) original).getURI();
            }
        }
        sb.append("\"");
        sb.append(uri);
        sb.append("\"");
        if (httpUriRequest instanceof HttpEntityEnclosingRequest) {
            HttpEntity entity = ((HttpEntityEnclosingRequest) httpUriRequest).getEntity();
            // Only repeatable entities are written, because writeTo would otherwise consume a body
            // the request still has to send. A 1023-byte body is inlined, while a 1024-byte one
            // becomes the placeholder. An unknown length of -1 also counts as under 1024. The
            // bytes are turned into text with the platform default charset.
            if (entity != null && entity.isRepeatable()) {
                if (entity.getContentLength() < 1024) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    entity.writeTo(byteArrayOutputStream);
                    sb.append(" --data-ascii \"").append(byteArrayOutputStream.toString()).append("\"");
                } else {
                    sb.append(" [TOO MUCH DATA TO INCLUDE]");
                }
            }
        }
        return sb.toString();
    }

    public static long parseDate(String dateString) {
        // Uses the platform AndroidHttpClient parser, which returns milliseconds since the epoch.
        return AndroidHttpClient.parseDate(dateString);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Erasure makes the cast a no-op, so the original exception object is thrown. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) throwable;
    }
}
