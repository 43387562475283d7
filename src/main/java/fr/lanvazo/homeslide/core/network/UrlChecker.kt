/*
 * Probes a URL with one GET on the IO dispatcher, through a client that applies the current TLS
 * setting.
 */
package fr.lanvazo.homeslide.core.network

import android.net.Uri
import app.net.tls.verify.TlsConfigProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

class UrlChecker(
    loggingInterceptor: HttpLoggingInterceptor,
    private val tlsConfigProvider: TlsConfigProvider
) {
    /** Each check derives its client from this one, so they share its connections and threads. */
    private val baseClient = OkHttpClient.Builder().addInterceptor(loggingInterceptor).build()

    /** GETs [url]: true when the server answers with a success status; throws when it can't be reached. */
    suspend fun checkIfUrlIsValid(url: Uri): Boolean = withContext(Dispatchers.IO) {
        // Rebuilt on each call, so a TLS setting changed since the last check applies.
        val client = tlsConfigProvider.applyTo(baseClient.newBuilder()).build()
        // use closes the response. Any 2xx code counts as success, so a 404 gives false.
        client.newCall(Request.Builder().url(url.toString()).build()).execute().use { it.isSuccessful }
    }
}
