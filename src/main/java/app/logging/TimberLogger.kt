package app.logging

import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

class TimberLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        // Messages are dropped unless a Timber tree is planted; nothing is buffered.
        if (Timber.treeCount() > 0) {
            Timber.i(message)
        }
    }
}
