/*
 * Declares the core Koin module. Most entries are singletons built once, on their first lookup,
 * with constructor arguments filled by get() from the running graph. The list view model is the
 * exception. Building the module also installs the global state and event logger as a side effect.
 */
package app.di.modules

import app.config.ConfigStore
import app.context.AppContext
import app.core.events.EventReporter
import app.core.logging.AppLogger
import app.core.logging.LoggerSink
import app.grid.coroutines.EntityListViewModel
import app.grid.coroutines.GridCoroutines
import app.logging.TimberEventLogger
import app.logging.TimberLogger
import app.net.tls.verify.TlsConfigProvider
import app.net.session.SessionState
import app.net.session.UserSession
import app.net.tls.config.TlsOption
import io.uniflow.core.logger.UniFlowLogger
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val CoreModule = module {
    single<TlsOption> { TlsOption() }
    single<UserSession> { UserSession(get()) }
    single<SessionState> { SessionState() }
    single<AppLogger> { AppLogger() }
    single<TlsConfigProvider> { TlsConfigProvider(get(), get()) }
    single<LoggerSink> { LoggerSink(get()) }
    single<GridCoroutines> { GridCoroutines() }
    single<EventReporter> { EventReporter(get()) }
    single<ConfigStore> { ConfigStore(get()) }
    single<AppContext> { AppContext(androidContext()) }
    // HTTP traffic goes to Timber at BASIC level, so only request and response lines are written,
    // without headers or bodies.
    single<HttpLoggingInterceptor> { HttpLoggingInterceptor(TimberLogger()).setLevel(HttpLoggingInterceptor.Level.BASIC) }
    single<k.c.o.a> { k.c.o.a(get()) }
    single<p.h_2.a> { p.h_2.a(get(), get()) }
    // As a factory, this gives a new view model on every lookup instead of one shared instance.
    factory<EntityListViewModel> { EntityListViewModel(get()) }
    // This runs while the module block is evaluated, not when any definition is resolved.
    initLogger()
}


/** Installs [TimberEventLogger] as the global state and event logger. */
fun initLogger() {
    UniFlowLogger.logger = TimberEventLogger()
}
