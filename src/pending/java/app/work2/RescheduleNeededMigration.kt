package app.work2

import android.content.Context
import app.sqlite.SqliteDatabase
import migration.RoomMigration

/**
 * Records that persisted work needs to be rescheduled: in the database
 * from version 10 on, otherwise in shared preferences.
 */
internal class RescheduleNeededMigration(
    val mContext: Context,
    startVersion: Int,
    endVersion: Int
) : RoomMigration(startVersion, endVersion) {

    override fun migrateDatabase(db: SqliteDatabase) {
        // From version 10 on the flag lives in the database. Earlier targets still read it from
        // shared preferences.
        if (this.endVersion >= 10) {
            db.execSqlWithArgs("INSERT OR REPLACE INTO `Preference` (`key`, `long_value`) VALUES (?, ?)", arrayOf("reschedule_needed", 1))
        } else {
            // Legacy databases should stick to shared preferences.
            val sharedPreferences = mContext.getSharedPreferences(
                "androidx.work.util.preferences",
                Context.MODE_PRIVATE
            )
            // apply() updates the in-memory value at once and writes the file in the background.
            sharedPreferences.edit().putBoolean("reschedule_needed", true).apply()
        }
    }
}
