/*
 * Schema migration from version 8 to 9 that adds workspec's run_in_foreground column, which
 * defaults to 0.
 */
package app.work2

import app.sqlite.SqliteDatabase
import migration.RoomMigration

internal object RunInForegroundMigration : RoomMigration(8, 9) {

    override fun migrateDatabase(db: SqliteDatabase) {
        db.execSql("ALTER TABLE workspec ADD COLUMN `run_in_foreground` INTEGER NOT NULL DEFAULT 0")
    }
}
