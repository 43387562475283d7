/*
 * Serializable wrapper that holds a list of PersistedEntity records under an entities field.
 */
package fr.lanvazo.homeslide.common.sync.model

import fr.lanvazo.homeslide.hassapi.model.PersistedEntity
import kotlinx.serialization.Serializable

@Serializable
data class DatabasePayload(
    val entities: List<PersistedEntity>
)
