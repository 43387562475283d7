/*
 * Checks a typed instance URL in two steps and records each outcome as a new state. A blank URL
 * only resets to a loading state. Any other URL first sets a probing state. The text is then
 * parsed into an http or https URI, and urlChecker is asked whether that URI is valid. Every
 * resulting state keeps the previous hosts and TLS flag.
 */
package app.onboarding.host.setup

import androidx.core.net.toUri
import com.google.firebase.crashlytics.FirebaseCrashlytics
import fr.lanvazo.homeslide.app.onboarding.feature.host.DiscoveryException
import fr.lanvazo.quickhass.R
import timber.log.Timber

internal suspend fun HostSetupViewModel.hostSetupProbeUrl(
    instanceUrl: String,
    currentState: HostSetupState
) {
    val newState =
        if (instanceUrl.isBlank()) {
            HostSetupLoadingState(
                hosts = currentState.hosts,
                ignoreTlsErrors = currentState.ignoreTlsErrors,
                instanceUrl = ""
            )
        } else {
            HostSetupProbingState(
                hosts = currentState.hosts,
                ignoreTlsErrors = currentState.ignoreTlsErrors,
                instanceUrl = instanceUrl
            )
        }

    // Set before the parse and the network check, so the UI can show loading or probing while they
    // run.
    setState(newState, emitSync = true)

    // Nothing to probe for an empty URL
    if (instanceUrl.isBlank()) {
        return
    }

    val url =
        try {
            instanceUrl.trimEnd('/').toUri().normalizeScheme().let { uri ->
                val builder = uri.buildUpon().apply {
                    // http is added only when no scheme was parsed, and an existing scheme such as
                    // ftp is kept and rejected below.
                    if (uri.scheme.isNullOrEmpty()) {
                        scheme("http")
                    }
                }

                // Scheme and host are checked on the built URL, after the default scheme is applied
                builder.build().takeIf {
                    // takeIf turns any other scheme, or a missing host, into null.
                    it.scheme in listOf("http", "https") && !it.host.isNullOrEmpty()
                }
            }
        } catch (e: Exception) {
            // A parse failure is handled the same way as a rejected URL.
            null
        }

    setState(
        when {
            url == null -> {
                // The error is null here, so a later login tap shows an empty message.
                HostSetupErrorState(
                    hosts = currentState.hosts,
                    instanceUrl = instanceUrl,
                    ignoreTlsErrors = currentState.ignoreTlsErrors,
                    error = null
                )
            }

            else -> {
                try {
                    // The parsed Uri is checked, but every state stores the text as typed.
                    if (urlChecker.checkIfUrlIsValid(url)) {
                        HostSetupSuccessState(
                            hosts = currentState.hosts,
                            instanceUrl = instanceUrl,
                            ignoreTlsErrors = currentState.ignoreTlsErrors
                        )
                    } else {
                        // A false result and a thrown exception show the same localized discovery
                        // message, and only the thrown case keeps a cause.
                        HostSetupErrorState(
                            hosts = currentState.hosts,
                            instanceUrl = instanceUrl,
                            ignoreTlsErrors = currentState.ignoreTlsErrors,
                            error = DiscoveryException(
                                message = stringProvider.context.resources.getString(
                                    R.string.onboarding_setup_host_discoveryError_message
                                )
                            )
                        )
                    }
                } catch (e: Exception) {
                    // Logging happens only when a Timber tree is planted, while Crashlytics gets
                    // the exception in either case.
                    if (Timber.treeCount() > 0) {
                        Timber.e(e, "Exception thrown during probe")
                    }

                    FirebaseCrashlytics.getInstance().recordException(e)

                    // Because cause is set, a login tap shows the exception's message after the
                    // discovery message.
                    HostSetupErrorState(
                        hosts = currentState.hosts,
                        instanceUrl = instanceUrl,
                        ignoreTlsErrors = currentState.ignoreTlsErrors,
                        error = DiscoveryException(
                            message = stringProvider.context.resources.getString(
                                R.string.onboarding_setup_host_discoveryError_message
                            ),
                            cause = e
                        )
                    )
                }
            }
        },
        emitSync = true
    )
}
