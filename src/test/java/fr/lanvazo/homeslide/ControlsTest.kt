/*
 * Drives the controls provider service against two seeded rows. It checks the list of all
 * available controls, a live publisher for one id, and that an action changes both that control
 * and the stored row. The live publisher is collected on an IO scope into a synchronized list,
 * while the test thread idles the main looper and waits for each new Control.
 */
package fr.lanvazo.homeslide

import android.service.controls.Control
import android.service.controls.actions.BooleanAction
import android.service.controls.actions.ControlAction
import fr.lanvazo.homeslide.app.controlprovider.service.AppControlsProviderService
import fr.lanvazo.homeslide.common.persistence.EntityDatabase
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.jdk9.asFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.test.get
import org.robolectric.Robolectric

class ControlsTest : AppTest() {

    @Test
    fun `controls publish the stored entities and apply actions to them`() {
        storeEntity("light.lamp", "Lamp", "off")
        // switch.fan is stored without a name, so its control title falls back to the entity id,
        // as asserted below.
        storeEntity("switch.fan", null, "on")
        val service = Robolectric.setupService(AppControlsProviderService::class.java)

        val available = runBlocking { service.createPublisherForAllAvailable().asFlow().toList() }
        assertEquals(listOf("light.lamp" to "Lamp", "switch.fan" to "switch.fan"), available.map { it.controlId to it.title })

        val published = Collections.synchronizedList(mutableListOf<Control>())
        val scope = CoroutineScope(Dispatchers.IO)
        // The publisher keeps emitting, so it is collected away from the test thread. The list is
        // synchronized because this coroutine adds to it while the test thread reads it.
        scope.launch { service.createPublisherFor(mutableListOf("light.lamp")).asFlow().collect { published += it } }
        idleUntil { published.size == 1 }
        assertEquals("light.lamp" to "off", published[0].controlId to published[0].statusText)

        val responses = mutableListOf<Int>()
        service.performControlAction("light.lamp", BooleanAction("light.lamp", true)) { responses += it }
        // An unknown id is still answered with RESPONSE_OK, and the later checks show it neither
        // adds a row nor publishes a control.
        service.performControlAction("light.unknown", BooleanAction("light.unknown", true)) { responses += it }
        assertEquals(listOf(ControlAction.RESPONSE_OK, ControlAction.RESPONSE_OK), responses)
        idleUntil { published.size == 2 }
        assertEquals("light.lamp" to "on", published[1].controlId to published[1].statusText)
        assertEquals("on", offMain { get<EntityDatabase>().getEntityDao().getByIds(listOf("light.lamp")).single().state })
        // The pause gives any extra emission time to arrive, so a count still at two shows that
        // the unknown-id action published nothing.
        Thread.sleep(200)
        assertEquals(2, published.size)
        // Two rows remain, so the unknown id was never inserted.
        assertEquals(2, offMain { get<EntityDatabase>().getEntityDao().getAll() }.size)
        // Cancelling the scope ends the collection that would otherwise keep running after the
        // test.
        scope.cancel()
    }
}
