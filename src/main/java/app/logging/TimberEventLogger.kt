package app.logging

import com.google.firebase.crashlytics.FirebaseCrashlytics
import h.a.b.a.g.c
import h.a.b.b.a
import io.uniflow.core.flow.data.UIState
import timber.log.Timber

class TimberEventLogger() : a {
    override fun a(state: UIState) {
        if (Timber.treeCount() > 0) {
            Timber.d("[STATE] - $state")
        }
    }

    override fun b(message: String) {
        if (Timber.treeCount() > 0) {
            Timber.i(message)
        }
    }

    override fun c(event: c) {
        if (Timber.treeCount() > 0) {
            Timber.d("<EVENT> - $event")
        }
    }

    override fun d(errorMessage: String, e: Exception?) {
        if (Timber.treeCount() > 0) {
            Timber.e(e, "<EVENT> - !ERROR! - $errorMessage")
        }
        // Runs even when logging is skipped, so a non-null exception always reaches FirebaseCrashlytics.recordException.
        e?.let {
            FirebaseCrashlytics.getInstance().recordException(it)
        }
    }


}
