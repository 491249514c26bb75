package migration

import app.database.SqliteConnection
import app.sqlite.SqliteDatabase
import app.sqlite.pool.PooledConnection
import le.n_2

/**
 * A migration which changes the schema from [startVersion] to [endVersion].
 *
 * Subclasses override [migrateDatabase]; connections that do not wrap a database are rejected.
 */
abstract class RoomMigration(
    val startVersion: Int,
    val endVersion: Int
) {

    /**
     * Only a PooledConnection can be migrated here: its wrapped database goes to migrateDatabase,
     * and any other connection throws.
     */
    fun migrate2(connection: SqliteConnection) {
        if (connection is PooledConnection) {
            migrateDatabase(connection.database)
        } else {
            throw n_2(
                "Migration functionality with a provided SQLiteDriver requires overriding the " +
                        "migrate(SQLiteConnection) function.",
                0
            )
        }
    }

    /**
     * The default throws with code 0, so a subclass must override this to migrate.
     */
    open fun migrateDatabase(db: SqliteDatabase) {
        throw n_2(
            "Migration functionality with a SupportSQLiteDatabase (without a provided " +
                    "SQLiteDriver) requires overriding the migrate(SupportSQLiteDatabase) function.",
            0
        )
    }
}
