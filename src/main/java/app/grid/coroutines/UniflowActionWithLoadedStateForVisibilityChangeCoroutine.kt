/*
 * Guards EntityListViewModel.visibilityChange, which the grid adapter calls on a long press. The
 * change is applied only to a LoadedState.
 */
package app.grid.coroutines

import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.uniflow.core.flow.data.UIState
import timber.log.Timber

// Runs the action only on a loaded state; any other state is logged and reported.
suspend fun UIState.uniflowActionWithLoadedStateForVisibilityChange(
    onAction: suspend (EntityListViewModel.UiState.LoadedState) -> Unit
) {
    // Other states never run the action; the exception is only logged and recorded, never thrown.
    if (this is EntityListViewModel.UiState.LoadedState) {
        onAction(this)
    } else {
        // The text gives LoadedState's full name and the actual state's class, and Timber and
        // Crashlytics both get this same exception.
        val error =
            Exception("Uniflow: expected UIState of type ${EntityListViewModel.UiState.LoadedState::class.java.name} but was ${this::class.java}")
        // Without a Timber tree only the Crashlytics report is made.
        if (Timber.treeCount() > 0) {
            Timber.e(error)
        }
        FirebaseCrashlytics.getInstance().recordException(error)
    }

}
