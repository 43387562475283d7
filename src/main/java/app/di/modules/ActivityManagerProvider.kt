/*
 * Resolves the platform ActivityManager for Koin definitions that pass in their scope and
 * parameters.
 */
package app.di.modules

import android.app.ActivityManager
import android.content.Context
import androidx.core.content.ContextCompat
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ActivityManagerProvider(val context: Context) {
    fun create(scope: Scope, params: ParametersHolder): ActivityManager {
        // The scope and parameters go unused, and a null lookup throws a NullPointerException
        // here.
        return ContextCompat.getSystemService(context, ActivityManager::class.java)!!
    }
}
