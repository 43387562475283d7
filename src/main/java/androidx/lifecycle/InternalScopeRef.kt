package androidx.lifecycle

import java.util.concurrent.atomic.AtomicReference

/** Lifecycle's package-private scope field, for app.lifecycle.lifecycleScope. */
val Lifecycle.mInternalScopeRef: AtomicReference<Any>
    get() = this.mInternalScopeRef
