/*
 * Base class for the Robolectric tests. Each test gets a fresh application and Koin container,
 * which is stopped afterwards. It also provides helpers that drive the main looper, run Room work
 * off the test thread, seed the entity table with raw SQL and drain the events a store has sent.
 */
package fr.lanvazo.homeslide

import android.os.Looper
import app.onboarding.host.setup.UniflowStore
import fr.lanvazo.homeslide.common.persistence.EntityDatabase
import io.uniflow.core.flow.data.UIEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.test.KoinTest
import org.koin.test.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Each test runs in a new MainApplication, whose Koin container is stopped after it. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest : KoinTest {

    /**
     * Stopping Koin lets the next test's application start its own container without clashing with
     * this one.
     */
    @After
    fun stopApp() = stopKoin()

    /** Runs the main thread's work until [condition] holds, for thirty seconds at the most. */
    fun idleUntil(condition: () -> Boolean) {
        // The deadline uses wall-clock time, so slow background work still counts against the
        // thirty seconds.
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            // The looper is idled before each check, so a condition that already holds returns
            // without sleeping.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            // check throws IllegalStateException once the deadline has passed, which fails the
            // test.
            check(System.currentTimeMillis() < end) { "condition not met in time" }
            Thread.sleep(10)
        }
    }

    /** Room refuses the main thread, which is the test's. */
    fun <T> offMain(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * Writes straight through the open helper and bypasses the DAO. The positional VALUES ties
     * this insert to the table's column order, and the fourth column gets 0.
     */
    fun storeEntity(entityId: String, name: String?, state: String) =
        get<EntityDatabase>().openHelper.writableDatabase
            .execSQL("INSERT INTO PersistedEntity VALUES (?, ?, ?, 0)", arrayOf(entityId, name, state))

    /** The events that [store] has sent so far. */
    fun sentEvents(store: UniflowStore): List<UIEvent> {
        // Idling first lets actions posted to the main looper send their events before collection
        // starts.
        shadowOf(Looper.getMainLooper()).idle()
        val events = mutableListOf<UIEvent>()
        // The timeout is what ends the collection, so each call waits 200 ms even when nothing was
        // sent. Tests call this once to drain old events, because events read here are not
        // returned again.
        runBlocking { withTimeoutOrNull(200) { store.events.collect { events += it } } }
        return events
    }
}
