/*
 * A coroutine scope that watches its lifecycle's events and, once the state has reached DESTROYED,
 * stops watching and cancels every job started in it.
 */
package androidx.lifecycle

import app.lifecycle.LifecycleScopeBase
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.cancel

/** The scope that app.lifecycle.lifecycleScope keeps in [lifecycle]: cancelled when the lifecycle is destroyed. */
class LifecycleCoroutineScopeImpl(
    val lifecycle: Lifecycle,
    override val coroutineContext: CoroutineContext
) : LifecycleScopeBase(), LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // DESTROYED is the lowest state, so this matches DESTROYED itself and nothing else.
        if (lifecycle.currentState <= Lifecycle.State.DESTROYED) {
            lifecycle.removeObserver(this)
            coroutineContext.cancel()
        }
    }
}
