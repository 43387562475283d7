/*
 * Builds the app's Koin definitions: CoreModule plus one module of singletons (database, DAO,
 * services, controllers) and factories for discovery and view models.
 */
package fr.lanvazo.homeslide.common.di

import androidx.room.Room
import app.auth.WebAuthLauncher
import app.di.modules.CoreModule
import app.net.discovery.ServiceDiscovery
import app.net.discovery.ZeroconfHostDiscovery
import app.onboarding.host.setup.HostSetupViewModel
import app.onboarding.host.setup.model.HostEntry
import fr.lanvazo.homeslide.common.persistence.EntityDatabase
import lib.common.base.app.controls.model.ControlsController
import lib.common.base.app.service.SlideOverService
import lib.common.base.core.prefs.ShowWhenLockedPolicy
import lib.common.base.core.ui.config.SlideOverConfig
import lib.common.base.core.ui.host.HostState
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import shared.android.common.ui.onboarding.feature.welcome.WelcomeViewModel

/** CoreModule, and what the screens, services and view models use. */
fun commonModule(): List<Module> = listOf(CoreModule, module {
    single {
        // One shared database in entities.db, with MIGRATION_1_2 registered.
        Room.databaseBuilder(androidContext(), EntityDatabase::class.java, "entities.db")
            .addMigrations(EntityDatabase.MIGRATION_1_2)
            .build()
    }
    // The DAO comes from the single database, so every user shares it.
    single { get<EntityDatabase>().getEntityDao() }
    single { HostState() }
    single { ShowWhenLockedPolicy(androidContext()) }
    single { SlideOverConfig(androidContext()) }
    single { SlideOverService(get()) }
    single { ControlsController(get()) }
    single { WebAuthLauncher() }
    // A factory, so each HostSetupViewModel gets its own discovery, and its onCleared stops that
    // one without touching others.
    factory<ServiceDiscovery<HostEntry>> { ZeroconfHostDiscovery(get()) }
    factory { WelcomeViewModel(get()) }
    // Each get() is resolved by its parameter's type: ConfigStore, UrlChecker, AppContext,
    // WebAuthLauncher and the discovery above.
    factory { HostSetupViewModel(get(), get(), get(), get(), get()) }
})
