/*
 * Reads and writes two values in the private "config" preferences file. Every getter goes back to
 * the preferences, so a saved value is seen by the next reader at once.
 */
package app.config

import android.content.Context

/** The saved instance URL and the TLS setting, kept in the app's shared preferences. */
class ConfigStore(context: Context) {
    private val preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE)

    /**
     * False until set. apply() updates memory at once and writes to disk in the background.
     */
    var ignoreTlsErrors: Boolean
        get() = preferences.getBoolean(KEY_IGNORE_TLS_ERRORS, false)
        set(value) = preferences.edit().putBoolean(KEY_IGNORE_TLS_ERRORS, value).apply()

    /** The saved instance URL, or null until one is saved. */
    fun getDefaultUrl(): String? = preferences.getString(KEY_INSTANCE_URL, null)

    fun saveInstanceUrl(url: String) {
        preferences.edit().putString(KEY_INSTANCE_URL, url).apply()
    }

    private companion object {
        const val KEY_INSTANCE_URL = "instance_url"
        const val KEY_IGNORE_TLS_ERRORS = "ignore_tls_errors"
    }
}
