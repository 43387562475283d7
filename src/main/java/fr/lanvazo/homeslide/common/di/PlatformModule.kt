/*
 * Builds a Koin module whose definitions are added by SystemServiceModule, given this context.
 */
package fr.lanvazo.homeslide.common.di

import android.content.Context
import app.di.modules.SystemServiceModule
import org.koin.core.module.Module
import org.koin.dsl.module

/** The system services and the shared default instance. */
fun Context.platformModule(): Module = module {
    SystemServiceModule(this@platformModule).defineModule(this)
}
