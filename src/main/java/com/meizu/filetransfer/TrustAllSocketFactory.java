/*
 * Apache SSLSocketFactory subclass whose sockets come from a TLS SSLContext. The context is
 * initialised with null key managers, trust managers and random source, which JSSE resolves to the
 * platform defaults. The key store passed in is used only by the parent constructor. Layered
 * sockets are checked against the host with the parent's hostname verifier before being returned.
 */
package com.meizu.filetransfer;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TrustAllSocketFactory extends SSLSocketFactory {
    private SSLContext sslContext;

    public TrustAllSocketFactory(KeyStore keyStore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(keyStore);
        this.sslContext = SSLContext.getInstance("TLS");
        this.sslContext.init(null, null, null);
    }

    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Wraps an already connected socket, such as one tunnelled through a proxy, in TLS for the
        // given host and port.
        SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // As the parent does for a layered socket: the certificate must name the host.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    public final Socket createSocket() throws IOException {
        // Returns an unconnected socket; connecting it and the handshake are left to the caller.
        return this.sslContext.getSocketFactory().createSocket();
    }
}
