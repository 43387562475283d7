package app.net.discovery

import android.net.nsd.NsdServiceInfo

/** The TXT attribute [key] as text, or null when the service has no value for it. */
fun NsdServiceInfo.tryGetAttribute(key: String): String? = attributes[key]?.toString(Charsets.UTF_8)
