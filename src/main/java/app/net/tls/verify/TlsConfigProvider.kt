/*
 * Adjusts an OkHttp builder according to the stored ignore-TLS-errors setting. The setting is read
 * at each call, so a change affects only clients built after it.
 */
package app.net.tls.verify

import app.config.ConfigStore
import app.net.tls.config.TlsOption
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

/** Applies the TLS setting of [configStore] to HTTP clients. */
class TlsConfigProvider(tlsOption: TlsOption, private val configStore: ConfigStore) {

    /** While TLS errors are ignored, any certificate and any host name is accepted. */
    fun applyTo(builder: OkHttpClient.Builder): OkHttpClient.Builder = builder.apply {
        // When the setting is false, the builder is returned untouched and OkHttp's default checks
        // apply.
        if (configStore.ignoreTlsErrors) {
            val trustAll = object : X509TrustManager {
                override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}

                override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}

                override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()
            }
            // Null key managers mean no client certificate, and a null random means the default
            // source; only the accept-all trust manager is installed.
            val sslContext = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustAll), null) }
            // OkHttp takes the trust manager together with the socket factory built from it.
            sslSocketFactory(sslContext.socketFactory, trustAll)
            hostnameVerifier { _, _ -> true }
        }
    }
}
