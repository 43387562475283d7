/*
 * Guards EntityListViewModel.showAll: only a LoadedState, read as currentState when the action
 * runs, is handed to the show-all step.
 */
package app.grid.coroutines

import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.uniflow.core.flow.data.UIState
import timber.log.Timber

// Runs the action only on a loaded state; any other state is logged and reported.
suspend fun UIState.uniflowActionWithLoadedStateForShowAll(
    onAction: suspend (EntityListViewModel.UiState.LoadedState) -> Unit
) {
    // Any state other than LoadedState skips the action and is reported instead of crashing.
    if (this is EntityListViewModel.UiState.LoadedState) {
        onAction(this)
    } else {
        // Before onEntitiesLoaded the state is still the plain UIState given at construction, so a
        // show-all tap at that point lands here.
        val error =
            Exception("Uniflow: expected UIState of type ${EntityListViewModel.UiState.LoadedState::class.java.name} but was ${this::class.java}")
        // Logging depends on a planted Timber tree; the Crashlytics report is sent either way.
        if (Timber.treeCount() > 0) {
            Timber.e(error)
        }
        FirebaseCrashlytics.getInstance().recordException(error)
    }

}
