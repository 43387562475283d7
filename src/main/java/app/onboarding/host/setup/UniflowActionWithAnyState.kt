package app.onboarding.host.setup

import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/**
 * Helper function that ensures [currentState] is any sub-type of [HostSetupState].
 * If it is, [action] is executed. Otherwise, the mismatch is logged and reported.
 */
internal suspend inline fun UniflowStore.uniflowActionWithAnyState(
    currentState: UiState,
    crossinline action: suspend (HostSetupState) -> Unit
) {
    // Any HostSetupState subtype passes; other UiState types skip the action without throwing.
    if (currentState is HostSetupState) {
        action(currentState)
    } else {
        val exception = Exception(
            "Uniflow: expected UIState of type ${HostSetupState::class.java.name} " +
                    "but was ${currentState.javaClass}"
        )

        // Logged only if a Timber tree is planted; the Crashlytics report always runs.
        if (Timber.treeCount() > 0) {
            Timber.e(exception)
        }

        FirebaseCrashlytics.getInstance().recordException(exception)
    }
}
