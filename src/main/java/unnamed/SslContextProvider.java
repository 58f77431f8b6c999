/*
 * Lazily builds one process-wide SSLContext, choosing TLSv1.2 when the SUPPORT_CONF_TLS_V12 config
 * flag is set and generic TLS otherwise.
 */
package unnamed;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

import owt.base.OwtClientConfig;

public final class SslContextProvider {
    static HostnameVerifier hostnameVerifier;
    private static SSLContext sslContext;

    public static SSLContext getSslContext() {
        if (sslContext == null) {
            try {
                boolean supportTlsV12 = OwtClientConfig.get().getProperty(OwtClientConfig.GrayKey.SUPPORT_CONF_TLS_V12);
                if (supportTlsV12) {
                    sslContext = SSLContext.getInstance("TLSv1.2");
                } else {
                    sslContext = SSLContext.getInstance("TLS");
                }
                // Server certificates are checked against the platform's default trust store
                sslContext.init(null, null, null);
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
                // The error is only printed; if getInstance failed, the field stays null and the
                // next call tries again, while a failed init leaves the created context stored and
                // returned.
                e.printStackTrace();
            }
        }
        return sslContext;
    }
}
