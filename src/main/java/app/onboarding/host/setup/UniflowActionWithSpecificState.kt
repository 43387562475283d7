package app.onboarding.host.setup

import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/**
 * Helper function that ensures [currentState] is of type [T].
 * If it is, [action] is executed. Otherwise, the mismatch is logged and reported.
 */
private suspend inline fun <reified T : UiState> UniflowStore.uniflowActionWithSpecificState(
    currentState: UiState,
    crossinline action: suspend (T) -> Unit
) {
    // A mismatch never throws; the action is skipped and the mismatch is only reported.
    if (currentState is T) {
        action(currentState)
    } else {
        val exception = Exception(
            "Uniflow: expected UIState of type ${T::class.java.name} " +
                "but was ${currentState.javaClass}"
        )

        // Logged only if a Timber tree is planted; Crashlytics always gets it.
        if (Timber.treeCount() > 0) {
            Timber.e(exception)
        }
        
        FirebaseCrashlytics.getInstance().recordException(exception)
    }
}
