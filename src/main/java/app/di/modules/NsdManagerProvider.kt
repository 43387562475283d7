/*
 * Resolves the platform NsdManager for Koin definitions, ignoring the scope and parameters passed
 * in.
 */
package app.di.modules

import android.content.Context
import androidx.core.content.ContextCompat
import android.net.nsd.NsdManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class NsdManagerProvider(val context: Context) {
    fun create(scope: Scope, params: ParametersHolder): NsdManager {
        // A null lookup throws through the non-null assertion.
        return ContextCompat.getSystemService(context, NsdManager::class.java)!!
    }
}
