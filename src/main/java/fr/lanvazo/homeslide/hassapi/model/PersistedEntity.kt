/*
 * A Room table row, also serializable, keyed by entityId; hidden defaults to false.
 */
package fr.lanvazo.homeslide.hassapi.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

@Serializable
@Entity
data class PersistedEntity(
    @PrimaryKey val entityId: String,
    val name: String?,
    val state: String?,
    val hidden: Boolean = false
)
