/*
 * Gives each Fragment lifecycle one shared coroutine scope, created on first read and cached in
 * the lifecycle's internal reference.
 */
package app.lifecycle

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.mInternalScopeRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The receiver must be a Fragment; any other LifecycleOwner fails the cast.
 */
val LifecycleOwner.lifecycleScope: LifecycleScopeBase
get() = (this as Fragment).lifecycle.coroutineScope

/**
 * Returns the scope stored in this lifecycle, creating, storing and registering a new
 * one on the main dispatcher if none is stored yet.
 */
private val Lifecycle.coroutineScope: LifecycleScopeBase
    get() {
        // If another thread stores a scope first, compareAndSet fails and the next pass returns
        // that scope.
        while (true) {
            val existing = mInternalScopeRef.get() as LifecycleCoroutineScopeImpl?
            if (existing != null) {
                return existing
            }
            val newScope = LifecycleCoroutineScopeImpl(
                this,
                SupervisorJob() + Dispatchers.Main.immediate
            )
            if (mInternalScopeRef.compareAndSet(null, newScope)) {
                // Registration runs on the main dispatcher, immediately when already on the main
                // thread.
                newScope.launch(Dispatchers.Main.immediate) {
                    LifecycleRegisterJob(newScope).run(this)
                }
                return newScope
            }
        }
    }
