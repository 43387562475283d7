/*
 * Loads all stored entities on the IO dispatcher and publishes the list through a state flow that
 * callers can read or collect.
 */
package lib.common.base.app.service

import app.lifecycle.CloseableCoroutineScope
import fr.lanvazo.homeslide.hassapi.model.PersistedEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import shared.android.common.persistence.dao.EntityDao

class SlideOverService(private val entityDao: EntityDao) {

    /**
     * SupervisorJob keeps one failed load from cancelling the whole scope, so a later call to
     * start can still run.
     */
    private val scope = CloseableCoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The stored entities as last loaded; null before the first load ends. */
    val entities = MutableStateFlow<List<PersistedEntity>?>(null)

    /** Loads the stored entities in the background. */
    fun start() {
        scope.launch { entities.value = entityDao.getAll() }
    }
}
