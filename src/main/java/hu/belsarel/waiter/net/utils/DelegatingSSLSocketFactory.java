/*
 * Wraps another SSLSocketFactory, passing cipher-suite queries straight through and sending every
 * socket the delegate creates through configureSocket before returning it, so a subclass adjusts
 * sockets in one place. javaNames turns an OkHttp cipher suite list into the JSSE name array that
 * SSLSocket expects.
 */
package hu.belsarel.waiter.net.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.CipherSuite;

import org.jetbrains.annotations.Nullable;

public class DelegatingSSLSocketFactory extends SSLSocketFactory {

    private final SSLSocketFactory delegate;

    public DelegatingSSLSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    /**
     * A null list yields an empty array, never null; the order of names follows the list.
     */
    public static String[] javaNames(@Nullable List<CipherSuite> cipherSuites) {
        if (cipherSuites == null) return new String[0];

        String[] result = new String[cipherSuites.size()];
        for (int i = 0, size = result.length; i < size; i++) {
            result[i] = cipherSuites.get(i).javaName();
        }
        return result;
    }

    /**
     * Returns the socket unchanged; a subclass overrides it, and whatever it returns is what each
     * createSocket overload hands back.
     */
    public SSLSocket configureSocket(SSLSocket sslSocket) throws IOException {
        return sslSocket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Each overload casts the delegate's socket to SSLSocket, which holds when the delegate is
        // an SSL factory; this one layers TLS over the existing socket s and closes s along with
        // it when autoClose is true.
        return configureSocket((SSLSocket) delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return configureSocket((SSLSocket) delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return configureSocket((SSLSocket) delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return configureSocket((SSLSocket) delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return configureSocket((SSLSocket) delegate.createSocket(address, port, localAddress, localPort));
    }
}
