/*
 * Guards the reorder actions of EntityListViewModel. The state is checked when the action runs, so
 * a state that is no longer loaded by then is reported and not reordered. The check is the same as
 * in the ShowAll and VisibilityChange helpers.
 */
package app.grid.coroutines

import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.uniflow.core.flow.data.UIState
import timber.log.Timber

// Runs the action only on a loaded state; any other state is logged and reported.
suspend fun UIState.uniflowActionWithLoadedStateForReorder(
    onAction: suspend (EntityListViewModel.UiState.LoadedState) -> Unit
) {
    // Only a LoadedState reaches the action; the exception below is built for reporting and never
    // thrown.
    if (this is EntityListViewModel.UiState.LoadedState) {
        onAction(this)
    } else {
        // The message names LoadedState's full class name and the actual state's class.
        val error =
            Exception("Uniflow: expected UIState of type ${EntityListViewModel.UiState.LoadedState::class.java.name} but was ${this::class.java}")
        // Timber logging is skipped when no tree is planted, but Crashlytics still records it.
        if (Timber.treeCount() > 0) {
            Timber.e(error)
        }
        FirebaseCrashlytics.getInstance().recordException(error)
    }
}
