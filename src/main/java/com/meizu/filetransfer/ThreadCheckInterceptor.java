package com.meizu.filetransfer;

import android.os.Looper;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

final class ThreadCheckInterceptor implements HttpRequestInterceptor {
    @Override
    public final void process(HttpRequest httpRequest, HttpContext httpContext) {
        // A blocking request on the main looper's thread would freeze the UI, so it is refused.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("This thread forbids HTTP requests");
        }
    }
}
