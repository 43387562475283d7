package app.di.modules

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Provides the shared default instance. */
object DefaultProvider {
    fun create(scope: Scope, params: ParametersHolder): k.b.a {
        // Nothing is constructed here; each call reads the existing shared field.
        return k.b.a.a_2.a
    }
}
