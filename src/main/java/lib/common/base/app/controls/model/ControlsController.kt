/*
 * Serves stored entities as device controls. getAvailableControls lists them as stateless
 * controls, bindControls picks the ids and the context, publisher streams their state, and
 * performAction stores the result of an action and pushes the new control. bindControls must run
 * before anyone subscribes.
 */
package lib.common.base.app.controls.model

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.service.controls.Control
import android.service.controls.actions.BooleanAction
import android.service.controls.actions.ControlAction
import android.service.controls.templates.ControlButton
import android.service.controls.templates.ToggleTemplate
import androidx.lifecycle.ViewModel
import fr.lanvazo.homeslide.app.feature.slideover.SlideOverActivity
import fr.lanvazo.homeslide.hassapi.model.PersistedEntity
import java.util.concurrent.Flow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.jdk9.asPublisher
import shared.android.common.persistence.dao.EntityDao

/** The stored entities as device controls. */
class ControlsController(private val entityDao: EntityDao) : ViewModel() {

    /**
     * No replay: an update emitted while nobody is subscribed is dropped, and emit suspends only
     * when 64 updates are waiting for a slow subscriber.
     */
    private val updates = MutableSharedFlow<Control>(extraBufferCapacity = 64)

    /**
     * Read only when a bound entity is sent; reading it before bindControls has set it throws.
     */
    private lateinit var context: Context

    private var boundIds: List<String> = emptyList()

    /** Sends each bound entity's control with its stored state, then each control an action updates. */
    val publisher: Flow.Publisher<Control> = updates.onSubscription {
        // Runs for each subscriber once it is subscribed, so an update emitted during this pass is
        // not lost.
        entityDao.getByIds(boundIds).forEach { emit(statefulControl(context, it)) }
    }.asPublisher(Dispatchers.IO)

    fun getAvailableControls(context: Context) = flow {
        // A cold flow, so each collection queries the DAO again.
        entityDao.getAll().forEach {
            emit(Control.StatelessBuilder(it.entityId, pendingIntent(context)).setTitle(it.name ?: it.entityId).build())
        }
    }

    fun bindControls(context: Context, controlIds: List<String>) {
        this.context = context
        boundIds = controlIds
    }

    /** Applies [action] to the stored entity (a boolean action turns it on or off) and publishes its control. */
    suspend fun performAction(context: Context, controlId: String, action: ControlAction) {
        // For an unknown id, nothing is stored or published.
        val entity = entityDao.getByIds(listOf(controlId)).firstOrNull() ?: return
        // A BooleanAction with newState true stores "on", and false stores "off". Any other action
        // keeps the state but is still stored and published.
        val updated = if (action is BooleanAction) entity.copy(state = if (action.newState) "on" else "off") else entity
        entityDao.update(updated)
        updates.emit(statefulControl(context, updated))
    }

    /**
     * The toggle is checked only for the exact state "on". A null state gives empty status text,
     * and "off" shows the text off with the toggle unchecked.
     */
    private fun statefulControl(context: Context, entity: PersistedEntity): Control =
        Control.StatefulBuilder(entity.entityId, pendingIntent(context))
            .setTitle(entity.name ?: entity.entityId)
            .setStatus(Control.STATUS_OK)
            .setStatusText(entity.state.orEmpty())
            .setControlTemplate(ToggleTemplate(entity.entityId, ControlButton(entity.state == "on", entity.entityId)))
            .build()

    /**
     * The request code and the intent are the same every time, so every control gets an equal
     * immutable PendingIntent that opens SlideOverActivity.
     */
    private fun pendingIntent(context: Context): PendingIntent =
        PendingIntent.getActivity(context, 0, Intent(context, SlideOverActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
}
