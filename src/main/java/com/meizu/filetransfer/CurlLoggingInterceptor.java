/*
 * Request interceptor that writes each URI request as an equivalent curl command line to the
 * Android log. It does this only when its client has curl logging enabled and the configured tag
 * is loggable at the configured priority.
 */
package com.meizu.filetransfer;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

final class CurlLoggingInterceptor implements HttpRequestInterceptor {
    private MAndroidHttpClient client;

    CurlLoggingInterceptor(MAndroidHttpClient mAndroidHttpClient) {
        this.client = mAndroidHttpClient;
    }

    @Override
    public final void process(HttpRequest httpRequest, HttpContext httpContext) throws IOException {
        // The volatile field is read once, so a concurrent disableCurlLogging cannot null it
        // between the check and the println.
        CurlLogConfig curlLogConfig = this.client.curlConfiguration;
        if (curlLogConfig != null && Log.isLoggable(curlLogConfig.name, curlLogConfig.level)) {
            if (httpRequest instanceof HttpUriRequest) {
                HttpUriRequest httpUriRequest = (HttpUriRequest) httpRequest;
                // Passing false leaves Authorization and Cookie headers out of the logged command.
                Log.println(curlLogConfig.level, curlLogConfig.name, MAndroidHttpClient.toCurl(httpUriRequest, false));
            }
        }
    }
}
