/*
 * Room queries over the PersistedEntity table that read every row or the rows for a list of ids,
 * and write one changed row back.
 */
package shared.android.common.persistence.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Update
import fr.lanvazo.homeslide.hassapi.model.PersistedEntity

/** The stored entities. Blocking calls: run them off the main thread. */
@Dao
interface EntityDao {
    @Query("SELECT * FROM PersistedEntity")
    fun getAll(): List<PersistedEntity>

    /**
     * An id with no row is simply missing from the result, and an empty list matches no rows.
     */
    @Query("SELECT * FROM PersistedEntity WHERE entityId IN (:entityIds)")
    fun getByIds(entityIds: List<String>): List<PersistedEntity>

    @Update
    fun update(entity: PersistedEntity)
}
