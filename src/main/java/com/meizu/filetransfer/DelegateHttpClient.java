package com.meizu.filetransfer;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpProcessor;

/**
 * The client that MAndroidHttpClient hands every call to. Each request also passes the thread
 * check and the curl logging of its owner.
 */
final class DelegateHttpClient extends DefaultHttpClient {
    private MAndroidHttpClient owner;

    DelegateHttpClient(MAndroidHttpClient mAndroidHttpClient, ClientConnectionManager clientConnectionManager, HttpParams httpParams) {
        super(clientConnectionManager, httpParams);
        this.owner = mAndroidHttpClient;
    }

    @Override
    protected final BasicHttpProcessor createHttpProcessor() {
        BasicHttpProcessor processor = super.createHttpProcessor();
        processor.addRequestInterceptor(MAndroidHttpClient.sThreadCheckInterceptor);
        processor.addRequestInterceptor(new CurlLoggingInterceptor(this.owner));
        return processor;
    }
}
