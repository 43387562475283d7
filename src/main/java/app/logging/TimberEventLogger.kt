/*
 * Sends UniFlow state, event, message and error logs to Timber, and forwards the exceptions
 * attached to errors to Crashlytics.
 */
package app.logging

import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.uniflow.core.flow.data.UIEvent
import io.uniflow.core.flow.data.UIState
import io.uniflow.core.logger.Logger
import timber.log.Timber

class TimberEventLogger : Logger {
    override fun logState(state: UIState) {
        // Every method checks for a planted tree first, so without one no message is formatted or
        // written.
        if (Timber.treeCount() > 0) {
            Timber.d("[STATE] - $state")
        }
    }

    override fun log(message: String) {
        if (Timber.treeCount() > 0) {
            Timber.i(message)
        }
    }

    override fun logEvent(event: UIEvent) {
        if (Timber.treeCount() > 0) {
            Timber.d("<EVENT> - $event")
        }
    }

    override fun logError(errorMessage: String, e: Exception?) {
        if (Timber.treeCount() > 0) {
            // Timber accepts a null throwable here and then logs only the message.
            Timber.e(e, "<EVENT> - !ERROR! - $errorMessage")
        }
        // Runs even when logging is skipped, so a non-null exception always reaches FirebaseCrashlytics.recordException.
        e?.let {
            FirebaseCrashlytics.getInstance().recordException(it)
        }
    }


}
