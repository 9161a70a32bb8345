/*
 * Builds OkHttp clients whose TLS runs over a TLSv1.2 context that checks server chains through
 * the platform's default X509 trust manager. getOkHttpClient creates one BelsarelTrustManager and
 * hands the same instance both to the SSLContext built by createSSLSocketFactory and to the OkHttp
 * builder, so the handshake and OkHttp work from one trust manager. The socket factory it returns
 * filters each new socket's cipher suites by the given ConnectionSpec. Any setup failure reaches
 * the caller as a RuntimeException.
 */
package hu.belsarel.waiter.net.utils;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import hu.belsarel.waiter.net.APIConstant;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

public class BelsarelConnectionUtils {

    /**
     * Builds a TLSv1.2 context that checks peers only with the given trust manager and supplies no
     * client key managers. It then limits each socket's enabled cipher suites to those of the
     * connection spec, where the spec lists any.
     */
    private static SSLSocketFactory createSSLSocketFactory(TrustManager trustManager, final ConnectionSpec cs) throws NoSuchAlgorithmException, KeyManagementException {
        TrustManager[] trustManagers = new TrustManager[]{trustManager};

        final SSLContext sc = SSLContext.getInstance("TLSv1.2");
        sc.init(null, trustManagers, new SecureRandom());

        // The anonymous subclass overrides the pass-through hook, so every createSocket overload
        // of the wrapper applies the cipher filter; javaNames is the static helper inherited from
        // DelegatingSSLSocketFactory.
        return new DelegatingSSLSocketFactory(sc.getSocketFactory()) {
            @Override
            public SSLSocket configureSocket(SSLSocket sslSocket) {
                // OkHttp returns null here for a spec that enables all suites; the socket then
                // keeps its own enabled suites.
                if (cs.cipherSuites() != null)
                    sslSocket.setEnabledCipherSuites(
                            javaNames(cs.cipherSuites()));
                return sslSocket;
            }
        };
    }

    /**
     * Only the read timeout is set here, in milliseconds from APIConstant.DEFAULT_TIMEOUT; other
     * timeouts keep OkHttp's defaults. The connectionSpec is used only to filter cipher suites on
     * sockets and is not registered on the builder.
     */
    public static OkHttpClient getOkHttpClient(final ConnectionSpec connectionSpec) {
        try {
            // Create a trust manager that validates certificate chains against the system trust store
            final X509TrustManager trustManager = new BelsarelTrustManager();

            final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .readTimeout(APIConstant.DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
            builder.sslSocketFactory(createSSLSocketFactory(trustManager, connectionSpec), trustManager);

            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Forwards every check and the accepted issuer list to the platform's default X509 trust
     * manager; the private constructor means only the enclosing class creates one.
     */
    public static class BelsarelTrustManager implements X509TrustManager {
        private final X509TrustManager defaultTrustManager;

        private BelsarelTrustManager() {
            defaultTrustManager = findDefaultTrustManager();
        }

        /**
         * Initialising the factory with a null KeyStore makes it load the platform's default trust
         * store, and the first X509TrustManager among its managers is taken. If none exists, or
         * the factory cannot be created, construction fails with IllegalStateException.
         */
        private static X509TrustManager findDefaultTrustManager() {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            throw new IllegalStateException("No X509TrustManager available");
        }

        @Override
        public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
            defaultTrustManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
            defaultTrustManager.checkServerTrusted(chain, authType);
        }

        @Override
        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
            return defaultTrustManager.getAcceptedIssuers();
        }


    }
}
