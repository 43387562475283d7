/*
 * Checks helpers shared across the app. These cover log lines for states, events, failures and
 * HTTP calls, crash reporting of failed actions, and icon lookup by name. They also cover
 * back-press callbacks with or without an owner, coroutine scopes that end with a fragment or on
 * close, and JSON decoding of auth errors and database payloads.
 */
package fr.lanvazo.homeslide

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.backpress.addCallback
import app.grid.coroutines.EntityListViewModel
import app.icons.model.IconRegistry
import app.icons.model.MdiFontIcon
import app.lifecycle.CloseableCoroutineScope
import app.lifecycle.lifecycleScope
import app.model.home.entity.Entity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import fr.lanvazo.homeslide.common.feature.auth.AuthError
import fr.lanvazo.homeslide.common.sync.model.DatabasePayload
import fr.lanvazo.homeslide.core.network.UrlChecker
import fr.lanvazo.homeslide.hassapi.model.PersistedEntity
import io.uniflow.core.logger.UniFlowLogger
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.test.get
import org.robolectric.Robolectric
import timber.log.Timber

class HelpersTest : AppTest() {

    @Test
    fun `states, events, failed actions and HTTP calls are logged`() {
        val logs = mutableListOf<String>()
        // A tree that keeps only the message text lets the checks below match log lines by their
        // prefix.
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                logs += message
            }
        })
        // Collection is switched on so that the failed action below is recorded.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        val viewModel = get<EntityListViewModel>()
        viewModel.onEntitiesLoaded(listOf(PersistedEntity("light.lamp", "Lamp", "on")))
        // Hiding a named entity sends the ShowMessage event whose log line is checked below.
        viewModel.visibilityChange(Entity("light.lamp", "Lamp"), false)
        val failure = IllegalStateException("boom")
        // The action runs asynchronously, so the test waits for its !ERROR! log line before
        // checking anything.
        viewModel.action { throw failure }
        idleUntil { logs.any { it.startsWith("<EVENT> - !ERROR! - ") } }
        assertTrue(logs.any { it.startsWith("[STATE] - LoadedState(") })
        assertTrue(logs.contains("<EVENT> - ShowMessage(message=Lamp is hidden)"))
        // assertSame shows that crash reporting receives the thrown instance itself, not a wrapper
        // around it.
        assertSame(failure, FirebaseCrashlytics.getInstance().recordedExceptions.last())

        // One empty response is queued so the URL check gets an answer, and the HTTP log line for
        // the request starts with --> GET and the URL.
        val server = MockWebServer().apply { enqueue(MockResponse()) }
        runBlocking { get<UrlChecker>().checkIfUrlIsValid(Uri.parse(server.url("/").toString())) }
        server.shutdown()
        assertTrue(logs.any { it.startsWith("--> GET ${server.url("/")}") })
        // Removes the tree, so the logger below runs with nothing planted and later tests are not
        // affected.
        Timber.uprootAll()

        // Even with no tree planted, the UniFlow logger's error path still hands the exception to
        // crash reporting.
        val unlogged = Exception("no tree")
        UniFlowLogger.logger!!.logError("no tree", unlogged)
        assertSame(unlogged, FirebaseCrashlytics.getInstance().recordedExceptions.last())
    }

    @Test
    fun `icons are looked up by name in the map asset`() {
        val icons = IconRegistry.lookup!!
        // A known name maps to its icon and code string from the asset, and an unknown name gives
        // null rather than an exception.
        assertEquals(MdiFontIcon("home", "F02DC"), icons.getIcon("home"))
        assertNull(icons.getIcon("no-such-icon"))
    }

    @Test
    fun `back callbacks follow their owner, or stay until removed`() {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val dispatcher = controller.get().onBackPressedDispatcher
        var ownedCalls = 0
        // The owned callback is active only while its activity is at least started, and it
        // disables itself on its first call.
        dispatcher.addCallback(controller.get()) { ownedCalls++; isEnabled = false }
        // Nothing is enabled yet because the owner has only been created, not started.
        assertFalse(dispatcher.hasEnabledCallbacks())
        controller.start()
        dispatcher.onBackPressed()
        dispatcher.onBackPressed()
        // Two presses give one call, because the first call switched the callback off.
        assertEquals(1, ownedCalls)

        var freeCalls = 0
        // Without an owner, the callback survives destroy and only remove() drops it, so the press
        // after destroy counts and the press after remove does not.
        val free = dispatcher.addCallback { freeCalls++ }
        controller.destroy()
        dispatcher.onBackPressed()
        free.remove()
        dispatcher.onBackPressed()
        assertEquals(1, freeCalls)
    }

    @Test
    fun `a fragment's scope is shared and ends with it, a closeable scope ends on close`() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val fragment = Fragment()
        controller.get().supportFragmentManager.beginTransaction().add(fragment, null).commitNow()
        // Repeated reads return the same scope instance.
        assertSame(fragment.lifecycleScope, fragment.lifecycleScope)
        val job = fragment.lifecycleScope.launch { awaitCancellation() }
        controller.destroy()
        // Destroying the activity destroys the fragment, and that cancels every job in the
        // fragment's scope.
        assertTrue(job.isCancelled)

        // close() cancels the scope's Job, so a child that would wait forever is ended.
        val closeable = CloseableCoroutineScope(Job())
        val closeableJob = closeable.launch { awaitCancellation() }
        closeable.close()
        assertTrue(closeableJob.isCancelled)
    }

    @Test
    fun `auth errors and database payloads decode`() {
        // The JSON key error_description fills the second field, and absent keys fall back to
        // defaults, so even {} decodes.
        assertEquals(AuthError("invalid_grant", "expired"), Json.decodeFromString<AuthError>("""{"error":"invalid_grant","error_description":"expired"}"""))
        assertEquals(AuthError(errorCode = "invalid_grant"), Json.decodeFromString<AuthError>("""{"error":"invalid_grant"}"""))
        assertEquals(AuthError(), Json.decodeFromString<AuthError>("{}"))
        // The encoded JSON starts with the entities array and entityId first, and a round trip
        // gives back an equal payload with hidden kept.
        val payload = DatabasePayload(listOf(PersistedEntity("light.lamp", "Lamp", "on", hidden = true)))
        val json = Json.encodeToString(payload)
        assertTrue(json.startsWith("""{"entities":[{"entityId":"light.lamp""""))
        assertEquals(payload, Json.decodeFromString<DatabasePayload>(json))
    }
}
