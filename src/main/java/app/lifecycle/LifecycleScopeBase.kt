/*
 * Base type for the lifecycle-bound coroutine scopes returned by lifecycleScope.
 */
package app.lifecycle

import kotlinx.coroutines.CoroutineScope

abstract class LifecycleScopeBase : CoroutineScope
