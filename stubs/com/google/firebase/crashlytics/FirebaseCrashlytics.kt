// Stand-in for Firebase Crashlytics (a crash reporting service): keeps in memory what it records while
// collection is on, and sends nothing.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    private var collectionEnabled = true

    /**
     * Real Crashlytics exposes no list like this; only this stub keeps recorded exceptions.
     */
    val recordedExceptions = mutableListOf<Throwable>()

    fun recordException(throwable: Throwable) {
        if (collectionEnabled) {
            recordedExceptions += throwable
        }
    }

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
