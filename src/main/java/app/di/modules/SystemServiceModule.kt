/*
 * Adds four singletons to a module supplied by the caller: three platform managers taken from the
 * held context and one shared default. Each provider is created inside its lambda, so only on
 * first lookup.
 */
package app.di.modules

import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.nsd.NsdManager
import org.koin.core.module.Module

class SystemServiceModule(val context: Context) {

    fun defineModule(module : Module) {
        module.single<NsdManager> {
            NsdManagerProvider(context).create(this, it)
        }
        module.single<ActivityManager> {
            ActivityManagerProvider(context).create(this, it)
        }
        module.single<ConnectivityManager> {
            ConnectivityManagerProvider(context).create(this, it)
        }
        module.single<k.b.a> {
            DefaultProvider.create(this, it)
        }

    }
}
