/*
 * Room database of PersistedEntity rows at schema version 2, which exposes EntityDao and a
 * migration from version 1.
 */
package fr.lanvazo.homeslide.common.persistence

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import fr.lanvazo.homeslide.hassapi.model.PersistedEntity
import shared.android.common.persistence.dao.EntityDao

@Database(
    entities = [PersistedEntity::class],
    version = 2
)
abstract class EntityDatabase : RoomDatabase() {

    abstract fun getEntityDao(): EntityDao

    companion object {
        @JvmField
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The DEFAULT lets the NOT NULL column be added to existing rows, which each
                // receive 0.
                database.execSQL("ALTER TABLE PersistedEntity ADD COLUMN hidden INTEGER DEFAULT 0 NOT NULL")
            }
        }
    }
}
