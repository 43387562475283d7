package app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * Registers [impl] as an observer of its lifecycle once that lifecycle is at least
 * INITIALIZED; otherwise cancels the context of the launching scope.
 */
internal class LifecycleRegisterJob(
    private val impl: LifecycleCoroutineScopeImpl
) {
    fun run(scope: CoroutineScope) {
        // Any state from INITIALIZED up means not DESTROYED. A destroyed lifecycle gets no
        // observer; the scope is cancelled instead.
        if (impl.lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
            impl.lifecycle.addObserver(impl)
        } else {
            scope.coroutineContext.cancel()
        }
    }
}
