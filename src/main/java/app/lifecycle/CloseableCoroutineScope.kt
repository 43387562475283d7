/*
 * Exposes a fixed coroutine context as a scope; close() cancels the Job in that context, if there
 * is one, and with it any running children.
 */
package app.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import java.io.Closeable
import kotlin.coroutines.CoroutineContext

class CloseableCoroutineScope(private val context: CoroutineContext) : Closeable, CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = context

    override fun close() {
        context.cancel()
    }
}
