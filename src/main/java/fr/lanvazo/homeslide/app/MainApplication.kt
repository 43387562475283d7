/*
 * Sets up process-wide state when the app starts. onCreate first starts Koin with the platform,
 * common and network modules plus appModule, then assigns the global StoreHolder.store and
 * IconRegistry.lookup. appModule registers shared services and helpers as singles, and the screen
 * view models as factories. Every definition calls a no-argument constructor, so none of them
 * pulls other definitions from the container.
 */
package fr.lanvazo.homeslide.app

import android.app.Application
import app.icons.MdiIconMap
import app.icons.model.IconRegistry

import fr.lanvazo.homeslide.common.di.commonModule
import fr.lanvazo.homeslide.common.di.platformModule
import fr.lanvazo.homeslide.common.preferences.GlobalPreferences
import fr.lanvazo.homeslide.common.preferences.LocalPreferences
import fr.lanvazo.homeslide.common.preferences.PreferencesMigration
import fr.lanvazo.homeslide.common.ui.details.DetailsViewModel
import fr.lanvazo.homeslide.common.ui.haptics.HapticsHelper
import fr.lanvazo.homeslide.common.ui.icon.IconProvider
import fr.lanvazo.homeslide.common.ui.theme.ThemeManager
import fr.lanvazo.homeslide.core.network.ApiClient
import fr.lanvazo.homeslide.core.network.networkModule
import fr.lanvazo.homeslide.core.session.SessionManager
import fr.lanvazo.homeslide.core.storage.SessionStore
import fr.lanvazo.homeslide.core.storage.SettingsStore
import fr.lanvazo.homeslide.core.ui.screen.about.AboutViewModel
import fr.lanvazo.homeslide.core.ui.screen.main.MainNavigator
import fr.lanvazo.homeslide.core.ui.screen.main.MainViewModel
import fr.lanvazo.homeslide.core.ui.screen.settings.SettingsViewModel
import fr.lanvazo.homeslide.core.ui.screen.setup.SetupViewModel
import fr.lanvazo.homeslide.core.ui.screen.shortcuts.ShortcutsViewModel
import fr.lanvazo.homeslide.data.entity.EntityCache
import fr.lanvazo.homeslide.data.entity.EntityClient
import fr.lanvazo.homeslide.data.entity.EntityRepository
import fr.lanvazo.homeslide.data.event.EventClient
import fr.lanvazo.homeslide.data.event.EventRepository
import fr.lanvazo.homeslide.domain.ActionScheduler
import fr.lanvazo.homeslide.domain.action.ActionExecutor
import fr.lanvazo.homeslide.domain.action.ActionRepository
import fr.lanvazo.homeslide.widget.WidgetUpdater
import fr.lanvazo.support.AndroidStore
import fr.lanvazo.support.store.StoreHolder

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

class MainApplication : Application() {

    /**
     * A Koin single is built on first resolution and then reused for the life of the container.
     * Because these are not created at start, a failing constructor only shows up when that type
     * is first requested.
     */
    val appModule = module {
        single { g.b.a.a.a() }
        single { EntityClient() }
        single { EntityCache() }
        single { EntityRepository() }
        single { WidgetUpdater() }
        single { EventRepository() }
        single { EventClient() }
        single { ApiClient() }
        single { SettingsStore() }
        single { GlobalPreferences() }
        single { LocalPreferences() }
        single { PreferencesMigration() }
        single { ThemeManager() }
        single { IconProvider() }
        single { SessionStore() }
        single { g.d.a.d.a.e.b() }
        single { SessionManager() }
        single { HapticsHelper() }
        single { ActionRepository() }
        single { ActionExecutor() }
        single { ActionScheduler() }
        single { MainNavigator() }

        // A factory builds a new view model each time one is resolved, so screens never share
        // view-model state through Koin.
        factory { AboutViewModel() }
        factory { MainViewModel() }
        factory { SetupViewModel() }
        factory { SettingsViewModel() }
        factory { ShortcutsViewModel() }
        factory { DetailsViewModel() }
    }

    override fun onCreate() {
        super.onCreate()

        // startKoin sets up the global Koin context. Calling it a second time in the same process
        // throws, so it belongs in Application.onCreate, which runs once per process.
        startKoin {
            // Registers the Application as the Context that module definitions can resolve.
            androidContext(this@MainApplication)
            modules(
                this@MainApplication.platformModule() + commonModule() + networkModule() + appModule
            )
        }

        // Passing applicationContext keeps the store from holding an activity's shorter-lived
        // context.
        StoreHolder.store = AndroidStore(applicationContext)
        IconRegistry.lookup = MdiIconMap(this)
    }
}
