/*
 * Stores and reads the signed-in user's profile in the CurrentUserDb table through Room's
 * connection API. Two adapters built in init hold the insert-or-replace and update statements. The
 * suspend methods run each statement through performSuspending: writes run inside a write
 * transaction, and reads run read-only outside one. Reads take only the first row, so the table is
 * used as holding one profile. observeWallet turns the same read into a Flow that re-runs whenever
 * the table changes.
 */
package app.coin.database

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.database.entity.CurrentUserDb
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "LocalVariableName", "RemoveRedundantQualifierName")
class CurrentUserDaoImpl(
    private val `__db`: RoomDatabase,
) : WalletDao() {
    /**
     * Binds a whole CurrentUserDb to the INSERT OR REPLACE statement; getBalance uses it.
     */
    private val __insertionAdapterOfCurrentUserDb: EntityInsertAdapter<CurrentUserDb>

    /**
     * Binds a CurrentUserDb to the UPDATE statement keyed by its id; updateBalance uses it.
     */
    private val __updateAdapterOfCurrentUserDb: EntityDeleteOrUpdateAdapter<CurrentUserDb>
    init {
        this.__insertionAdapterOfCurrentUserDb = object : EntityInsertAdapter<CurrentUserDb>() {
            // nullif(?, 0) turns an id of 0 into NULL, so a new profile is not stored under key 0.
            // Any other id is written as given, and an existing row with the same key is replaced
            // instead of causing a failure.
            override fun createQuery(): String = "INSERT OR REPLACE INTO `CurrentUserDb` (`id`,`displayName`,`email`,`provider`,`avatarUri`) VALUES (nullif(?, 0),?,?,?,?)"

            // Positions 1 to 5 follow the column list in createQuery. Each nullable text field is
            // bound as SQL NULL when it is absent, not as an empty string.
            override fun bind(statement: SQLiteStatement, entity: CurrentUserDb) {
                statement.bindLong(1, entity.id)
                val _tmpDisplayName: String? = entity.displayName
                if (_tmpDisplayName == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, _tmpDisplayName)
                }
                val _tmpEmail: String? = entity.email
                if (_tmpEmail == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpEmail)
                }
                val _tmpProvider: String? = entity.provider
                if (_tmpProvider == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmpProvider)
                }
                val _tmpAvatarUri: String? = entity.avatarUri
                if (_tmpAvatarUri == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpAvatarUri)
                }
            }
        }
        this.__updateAdapterOfCurrentUserDb = object : EntityDeleteOrUpdateAdapter<CurrentUserDb>() {
            // The id is bound twice: position 1 sets it and position 6 selects the row, so the row
            // keeps its key. OR ABORT makes a constraint conflict cancel this statement with an
            // error.
            override fun createQuery(): String = "UPDATE OR ABORT `CurrentUserDb` SET `id` = ?,`displayName` = ?,`email` = ?,`provider` = ?,`avatarUri` = ? WHERE `id` = ?"

            override fun bind(statement: SQLiteStatement, entity: CurrentUserDb) {
                statement.bindLong(1, entity.id)
                val _tmpDisplayName: String? = entity.displayName
                if (_tmpDisplayName == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, _tmpDisplayName)
                }
                val _tmpEmail: String? = entity.email
                if (_tmpEmail == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpEmail)
                }
                val _tmpProvider: String? = entity.provider
                if (_tmpProvider == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmpProvider)
                }
                val _tmpAvatarUri: String? = entity.avatarUri
                if (_tmpAvatarUri == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpAvatarUri)
                }
                // Position 6 is the WHERE id. An entity whose id matches no row updates nothing
                // and raises no error.
                statement.bindLong(6, entity.id)
            }
        }
    }

    /**
     * Deletes every row of CurrentUserDb inside a write transaction; the single step runs the
     * DELETE, which returns no rows.
     */
    override suspend fun insertTransaction(): Unit = performSuspending(__db, false, true) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM CurrentUserDb")
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * Returns the first row mapped to CurrentUserDb, or null when the table is empty; the read is
     * read-only and runs outside a transaction. There is no ORDER BY, so when several rows exist
     * SQLite decides which one comes first.
     */
    override suspend fun insertPayment(): CurrentUserDb? = performSuspending(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM CurrentUserDb LIMIT 1")
        try {
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
            val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
            val _columnIndexOfProvider: Int = getColumnIndexOrThrow(_stmt, "provider")
            val _columnIndexOfAvatarUri: Int = getColumnIndexOrThrow(_stmt, "avatarUri")
            val _result: CurrentUserDb?
            if (_stmt.step()) {
                val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
                // Each nullable column is checked with isNull first, so a NULL becomes a Kotlin
                // null instead of being read as text.
                val _tmpDisplayName: String? = if (_stmt.isNull(_columnIndexOfDisplayName)) null else _stmt.getText(_columnIndexOfDisplayName)
                val _tmpEmail: String? = if (_stmt.isNull(_columnIndexOfEmail)) null else _stmt.getText(_columnIndexOfEmail)
                val _tmpProvider: String? = if (_stmt.isNull(_columnIndexOfProvider)) null else _stmt.getText(_columnIndexOfProvider)
                val _tmpAvatarUri: String? = if (_stmt.isNull(_columnIndexOfAvatarUri)) null else _stmt.getText(_columnIndexOfAvatarUri)
                _result = CurrentUserDb(_tmpId,_tmpDisplayName,_tmpEmail,_tmpProvider,_tmpAvatarUri)
            } else {
                _result = null
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Updates the row whose id matches currentUser.id. The affected-row count returned by handle
     * is dropped, so the caller cannot tell whether any row matched.
     */
    override suspend fun updateBalance(currentUser: CurrentUserDb): Unit = performSuspending(__db, false, true) { _connection ->
        __updateAdapterOfCurrentUserDb.handle(_connection, currentUser)
    }

    /**
     * Inserts currentUser and replaces any row with the same id; an id of 0 is stored as NULL by
     * the insert statement.
     */
    override suspend fun getBalance(currentUser: CurrentUserDb): Unit = performSuspending(__db, false, true) { _connection ->
        __insertionAdapterOfCurrentUserDb.insert(_connection, currentUser)
    }

    /**
     * createFlow runs the block when the flow is collected and again each time Room reports
     * CurrentUserDb as changed, emitting the current first row or null. The false argument runs
     * the read outside a transaction.
     */
    override fun observeWallet(): Flow<CurrentUserDb?> = createFlow(__db, false, arrayOf("CurrentUserDb")) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM CurrentUserDb LIMIT 1")
        try {
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
            val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
            val _columnIndexOfProvider: Int = getColumnIndexOrThrow(_stmt, "provider")
            val _columnIndexOfAvatarUri: Int = getColumnIndexOrThrow(_stmt, "avatarUri")
            val _result: CurrentUserDb?
            if (_stmt.step()) {
                val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
                val _tmpDisplayName: String? = if (_stmt.isNull(_columnIndexOfDisplayName)) null else _stmt.getText(_columnIndexOfDisplayName)
                val _tmpEmail: String? = if (_stmt.isNull(_columnIndexOfEmail)) null else _stmt.getText(_columnIndexOfEmail)
                val _tmpProvider: String? = if (_stmt.isNull(_columnIndexOfProvider)) null else _stmt.getText(_columnIndexOfProvider)
                val _tmpAvatarUri: String? = if (_stmt.isNull(_columnIndexOfAvatarUri)) null else _stmt.getText(_columnIndexOfAvatarUri)
                _result = CurrentUserDb(_tmpId,_tmpDisplayName,_tmpEmail,_tmpProvider,_tmpAvatarUri)
            } else {
                _result = null
            }
            _result
        } finally {
            _stmt.close()
        }
    }
}
