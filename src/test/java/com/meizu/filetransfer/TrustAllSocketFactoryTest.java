/*
 * Checks that TrustAllSocketFactory, layering TLS over an open plain socket, finishes the
 * handshake only when the given host name matches the server certificate. A PKCS12 key pair is
 * made with the JDK keytool and served by a loopback TLS listener on a daemon thread. The same
 * file becomes the JVM's default trust store before the factory's two createSocket calls, and
 * those properties are cleared when the test ends.
 */
package com.meizu.filetransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import org.junit.Test;

/** On the plain JVM: under Robolectric, Conscrypt takes no test trust store. */
public class TrustAllSocketFactoryTest {

    @Test
    public void layeredSocketMustNameTheHost() throws Exception {
        File keys = new File(System.getProperty("java.io.tmpdir"), "tls-test.p12");
        // keytool exits nonzero when the alias already exists, so a file left by an earlier run is
        // removed first to keep the exit-code assertion meaningful.
        keys.delete();
        // CN=localhost fixes the only name the certificate vouches for; keytool counts -validity
        // in days.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", "changeit", "-alias", "server",
                "-keyalg", "RSA", "-dname", "CN=localhost", "-validity", "2").inheritIO().start();
        // A nonzero exit means no usable key store, so the test stops here rather than failing
        // later on loading.
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(new FileInputStream(keys), "changeit".toCharArray());
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, "changeit".toCharArray());
        SSLContext serverContext = SSLContext.getInstance("TLS");
        // Null trust managers and random source take the defaults; the server asks for no client
        // certificate, so only its key managers matter.
        serverContext.init(keyManagers.getKeyManagers(), null, null);
        // The client trusts the test certificate, so only the host name can refuse it.
        System.setProperty("javax.net.ssl.trustStore", keys.getPath());
        // Both properties are removed in the finally block so other tests in the same JVM do not
        // inherit this trust store.
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        try (SSLServerSocket listener = (SSLServerSocket) serverContext.getServerSocketFactory()
                .createServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
            Thread server = new Thread(() -> {
                while (!listener.isClosed()) {
                    // Each connection is handshaken and then held open by a blocking read until
                    // the client closes or fails; every exception, including the one accept throws
                    // once the listener closes, is swallowed so the loop re-checks isClosed.
                    try (SSLSocket socket = (SSLSocket) listener.accept()) {
                        socket.startHandshake();
                        socket.getInputStream().read();
                    } catch (Exception closed) {
                    }
                }
            });
            // As a daemon, the accept loop cannot keep the JVM alive after the test.
            server.setDaemon(true);
            server.start();
            KeyStore empty = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream yields an empty store, so the factory is handed no
            // certificates of its own.
            empty.load(null, null);
            TrustAllSocketFactory factory = new TrustAllSocketFactory(empty);
            int port = listener.getLocalPort();
            // The name matches CN=localhost, so the handshake succeeds; with autoClose true,
            // closing the layered socket also closes the plain one.
            factory.createSocket(new Socket(listener.getInetAddress(), port), "localhost", port, true).close();
            // The certificate and connection are the same as above, so the SSLException can only
            // come from the mismatched host name.
            assertThrows(SSLException.class,
                    () -> factory.createSocket(new Socket(listener.getInetAddress(), port), "other.example", port, true));
        } finally {
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
        }
    }
}
