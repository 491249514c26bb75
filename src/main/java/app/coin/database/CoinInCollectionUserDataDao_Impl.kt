/*
 * Persists per-coin user data rows (name, year, market value and currency, grade, acquire date,
 * note) keyed by coinInCollectionId, through Room on the database passed in. There are two write
 * paths. One is an insert adapter whose SQL replaces any conflicting row. The other is an upsert
 * adapter that pairs a plain INSERT with an UPDATE, and Room's EntityUpsertAdapter runs that
 * UPDATE when the insert hits a key conflict. All three bind functions fill the same eight
 * parameters in column order, so a new column must be added to each bind and each query string at
 * the same position. Reads run through performSuspending as read-only calls and writes as
 * transactions.
 */
package app.coin.database

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.database.entity.CoinInCollectionUserDataDb

/**
 * Both adapters are built once per DAO instance and reused by every write; the DAO holds no other
 * state.
 */
class CoinInCollectionUserDataDao_Impl(val __db: RoomDatabase) : NotificationDao() {
    /**
     * Parameter positions 1–8 in bind follow the column list in createQuery; reordering one
     * without the other stores values in the wrong columns.
     */
    val __insertAdapterOfCoinInCollectionUserDataDb: EntityInsertAdapter<CoinInCollectionUserDataDb> =
            object : EntityInsertAdapter<CoinInCollectionUserDataDb>() {
                override fun bind(statement: SQLiteStatement, entity: CoinInCollectionUserDataDb) {
                    // The key is a non-null Long and is always bound; the remaining seven fields
                    // are nullable and take NULL when unset.
                    statement.bindLong(1, entity.coinInCollectionId)
                    val _tmpUserName: String? = entity.userName
                    if (_tmpUserName == null) {
                        statement.bindNull(2)
                    } else {
                        statement.bindText(2, _tmpUserName)
                    }
                    val _tmpUserYear: Int? = entity.userYear
                    if (_tmpUserYear == null) {
                        statement.bindNull(3)
                    } else {
                        // The Int is widened to Long because SQLite integer binding takes a Long;
                        // CoinInCollectionUserDataQuery narrows it back with toInt().
                        statement.bindLong(3, _tmpUserYear.toLong())
                    }
                    val _tmpUserMarketValue: Double? = entity.userMarketValue
                    if (_tmpUserMarketValue == null) {
                        statement.bindNull(4)
                    } else {
                        // Bound as a floating-point value; for example, a market value of 12.5 is
                        // stored as 12.5, with its currency code kept separately in position 5.
                        statement.bindDouble(4, _tmpUserMarketValue)
                    }
                    val _tmpUserMarketValueCurrencyCode: String? = entity.userMarketValueCurrencyCode
                    if (_tmpUserMarketValueCurrencyCode == null) {
                        statement.bindNull(5)
                    } else {
                        statement.bindText(5, _tmpUserMarketValueCurrencyCode)
                    }
                    val _tmpUserGrade: String? = entity.userGrade
                    if (_tmpUserGrade == null) {
                        statement.bindNull(6)
                    } else {
                        statement.bindText(6, _tmpUserGrade)
                    }
                    val _tmpUserAcquireDate: Long? = entity.userAcquireDate
                    if (_tmpUserAcquireDate == null) {
                        statement.bindNull(7)
                    } else {
                        statement.bindLong(7, _tmpUserAcquireDate)
                    }
                    val _tmpUserNote: String? = entity.userNote
                    if (_tmpUserNote == null) {
                        statement.bindNull(8)
                        // The early return only skips the final bindText, since position 8 is the
                        // last parameter; adding a ninth column after it would need this return
                        // removed, or the new value would stay unbound.
                        return
                    }
                    statement.bindText(8, _tmpUserNote)
                }

                override fun createQuery(): String {
                    // On a key conflict, SQLite's REPLACE deletes the existing row and inserts
                    // this one, so every column takes the entity's value, including NULLs.
                    return "INSERT OR REPLACE INTO `CoinInCollectionUserDataDb` (`coinInCollectionId`,`userName`,`userYear`,`userMarketValue`,`userMarketValueCurrencyCode`,`userGrade`,`userAcquireDate`,`userNote`) VALUES (?,?,?,?,?,?,?,?)"
                }
            }

    // Inserts a new row, or updates the existing row with the same coinInCollectionId.
    val __upsertAdapterOfCoinInCollectionUserDataDb: EntityUpsertAdapter<CoinInCollectionUserDataDb> =
            EntityUpsertAdapter<CoinInCollectionUserDataDb>(
                    object : EntityInsertAdapter<CoinInCollectionUserDataDb>() {
                        // This is the insert half of the upsert: its plain INSERT throws on an
                        // existing coinInCollectionId, and that constraint failure is what makes
                        // the upsert adapter switch to the update below.
                        override fun bind(statement: SQLiteStatement, entity: CoinInCollectionUserDataDb) {
                            statement.bindLong(1, entity.coinInCollectionId)
                            val _tmpUserName: String? = entity.userName
                            if (_tmpUserName == null) {
                                statement.bindNull(2)
                            } else {
                                statement.bindText(2, _tmpUserName)
                            }
                            val _tmpUserYear: Int? = entity.userYear
                            if (_tmpUserYear == null) {
                                statement.bindNull(3)
                            } else {
                                statement.bindLong(3, _tmpUserYear.toLong())
                            }
                            val _tmpUserMarketValue: Double? = entity.userMarketValue
                            if (_tmpUserMarketValue == null) {
                                statement.bindNull(4)
                            } else {
                                statement.bindDouble(4, _tmpUserMarketValue)
                            }
                            val _tmpUserMarketValueCurrencyCode: String? = entity.userMarketValueCurrencyCode
                            if (_tmpUserMarketValueCurrencyCode == null) {
                                statement.bindNull(5)
                            } else {
                                statement.bindText(5, _tmpUserMarketValueCurrencyCode)
                            }
                            val _tmpUserGrade: String? = entity.userGrade
                            if (_tmpUserGrade == null) {
                                statement.bindNull(6)
                            } else {
                                statement.bindText(6, _tmpUserGrade)
                            }
                            val _tmpUserAcquireDate: Long? = entity.userAcquireDate
                            if (_tmpUserAcquireDate == null) {
                                statement.bindNull(7)
                            } else {
                                statement.bindLong(7, _tmpUserAcquireDate)
                            }
                            val _tmpUserNote: String? = entity.userNote
                            if (_tmpUserNote == null) {
                                statement.bindNull(8)
                                return
                            }
                            statement.bindText(8, _tmpUserNote)
                        }

                        override fun createQuery(): String {
                            // A plain INSERT with no conflict clause, so SQLite's default ABORT
                            // raises the error the upsert relies on.
                            return "INSERT INTO `CoinInCollectionUserDataDb` (`coinInCollectionId`,`userName`,`userYear`,`userMarketValue`,`userMarketValueCurrencyCode`,`userGrade`,`userAcquireDate`,`userNote`) VALUES (?,?,?,?,?,?,?,?)"
                        }
                    },
                    object : EntityDeleteOrUpdateAdapter<CoinInCollectionUserDataDb>() {
                        // This is the update half of the upsert: positions 1–8 are the SET values
                        // in the same order as the insert, and position 9 is the WHERE key.
                        override fun bind(statement: SQLiteStatement, entity: CoinInCollectionUserDataDb) {
                            statement.bindLong(1, entity.coinInCollectionId)
                            val _tmpUserName: String? = entity.userName
                            if (_tmpUserName == null) {
                                statement.bindNull(2)
                            } else {
                                statement.bindText(2, _tmpUserName)
                            }
                            val _tmpUserYear: Int? = entity.userYear
                            if (_tmpUserYear == null) {
                                statement.bindNull(3)
                            } else {
                                statement.bindLong(3, _tmpUserYear.toLong())
                            }
                            val _tmpUserMarketValue: Double? = entity.userMarketValue
                            if (_tmpUserMarketValue == null) {
                                statement.bindNull(4)
                            } else {
                                statement.bindDouble(4, _tmpUserMarketValue)
                            }
                            val _tmpUserMarketValueCurrencyCode: String? = entity.userMarketValueCurrencyCode
                            if (_tmpUserMarketValueCurrencyCode == null) {
                                statement.bindNull(5)
                            } else {
                                statement.bindText(5, _tmpUserMarketValueCurrencyCode)
                            }
                            val _tmpUserGrade: String? = entity.userGrade
                            if (_tmpUserGrade == null) {
                                statement.bindNull(6)
                            } else {
                                statement.bindText(6, _tmpUserGrade)
                            }
                            val _tmpUserAcquireDate: Long? = entity.userAcquireDate
                            if (_tmpUserAcquireDate == null) {
                                statement.bindNull(7)
                            } else {
                                statement.bindLong(7, _tmpUserAcquireDate)
                            }
                            val _tmpUserNote: String? = entity.userNote
                            // There is no early return here, unlike the insert binds, because
                            // position 9 still has to be bound after the note.
                            if (_tmpUserNote == null) {
                                statement.bindNull(8)
                            } else {
                                statement.bindText(8, _tmpUserNote)
                            }
                            // The same id fills the WHERE, so the row keeps its key; for example,
                            // an entity with id 42 runs SET coinInCollectionId = 42, … WHERE
                            // coinInCollectionId = 42.
                            statement.bindLong(9, entity.coinInCollectionId)
                        }

                        override fun createQuery(): String {
                            return "UPDATE `CoinInCollectionUserDataDb` SET `coinInCollectionId` = ?,`userName` = ?,`userYear` = ?,`userMarketValue` = ?,`userMarketValueCurrencyCode` = ?,`userGrade` = ?,`userAcquireDate` = ?,`userNote` = ? WHERE `coinInCollectionId` = ?"
                        }
                    })

    /**
     * Read-only with no transaction (true, false); it returns every row with no ORDER BY, so the
     * order is whatever SQLite yields, and each row is mapped by readUserData.
     */
    override suspend fun loadNotice(): List<CoinInCollectionUserDataDb> = performSuspending(__db, true, false) { connection ->
        connection.queryList("SELECT * FROM CoinInCollectionUserDataDb") { it.readUserData() }
    }

    /**
     * Passes a CoinInCollectionUserDataQuery as the block, so the single-row lookup and its
     * mapping live in that class.
     */
    override suspend fun markRead(id: Long): CoinInCollectionUserDataDb? {
        // Returns null when no row exists for this coinInCollectionId.
        return performSuspending(__db, true, false, CoinInCollectionUserDataQuery(id))
    }

    /**
     * The flags (false, true) make this a write inside a transaction; it goes through the INSERT
     * OR REPLACE adapter, not the upsert one.
     */
    override suspend fun saveNotice(userData: CoinInCollectionUserDataDb) {
        // INSERT OR REPLACE: a second row for the same coin replaces the first.
        performSuspending(__db, false, true) { connection -> __insertAdapterOfCoinInCollectionUserDataDb.insert(connection, userData) }
    }

    /**
     * Unlike saveNotice, an existing row is changed by UPDATE in place instead of being deleted
     * and reinserted.
     */
    override suspend fun insertNotification(userData: CoinInCollectionUserDataDb) {
        // Runs as a write inside a transaction: inserts the row, or updates it when the coin
        // already has one.
        performSuspending(__db, false, true) { connection -> __upsertAdapterOfCoinInCollectionUserDataDb.upsert(connection, userData) }
    }
}
