package app.coin.database

import androidx.room.RoomDatabase
import app.database.entity.CoinCollection
import app.database.entity.CoinCollectionWithItemsDbView
import app.database.entity.CoinInCollection
import app.database.entity.CoinInCollectionWithInfoDbView
import app.database.entity.ShortCoinObjectInfo
import inserts.InsertBlock
import lookup.CoinLookupAction
import observers.ObserveBlock
import queries.ReadBlock
import queries.WriteBlock

/**
 * DAO for collections and their items. Items, coin info and user-data names are read through three
 * fill methods that each take a map of keys.
 */
class CoinCollectionDao(
    val database: RoomDatabase
) : UserDao() {

    /**
     * Inserts use INSERT OR REPLACE, so a row that conflicts on a unique key is replaced instead
     * of raising an error.
     */
    val insertAdapter = CoinCollectionInsertAdapter()

    /**
     * Updates use OR ABORT, so a constraint violation stops the statement and undoes what that
     * statement changed.
     */
    val updateAdapter = CoinCollectionUpdateAdapter()

    class CoinCollectionInsertAdapter : u1.c_2<CoinCollection>() {

        // nullif turns an id of 0 into NULL, so 0 means "no id yet" and never matches a stored id
        // of 0.
        override fun b(): String = "INSERT OR REPLACE INTO `CoinCollectionDb` (`id`,`localId`,`title`,`createdAt`,`deleted`,`synced`) VALUES (nullif(?, 0),?,?,?,?,?)"

        override fun a(statement: D1.d_2, value: CoinCollection) {
            statement.i(1, value.id)
            statement.a0(2, value.localId)
            val title = value.title
            if (title == null) {
                statement.l(3)
            } else {
                statement.a0(3, title)
            }
            val createdAt = value.createdAt
            if (createdAt == null) {
                statement.l(4)
            } else {
                statement.i(4, createdAt)
            }
            val deleted = value.deleted
            // SQLite has no boolean type, so flags are stored as 1 or 0.
            statement.i(5, if (deleted) 1L else 0L)
            val synced = value.synced
            statement.i(6, if (synced) 1L else 0L)
        }
    }

    class CoinCollectionUpdateAdapter : u1.c_2<CoinCollection>() {

        /**
         * The WHERE key comes from the same entity, so only the row whose current id equals
         * value.id is changed.
         */
        override fun b(): String = "UPDATE OR ABORT `CoinCollectionDb` SET `id` = ?,`localId` = ?,`title` = ?,`createdAt` = ?,`deleted` = ?,`synced` = ? WHERE `id` = ?"

        override fun a(statement: D1.d_2, value: CoinCollection) {
            statement.i(1, value.id)
            statement.a0(2, value.localId)
            val title = value.title
            if (title == null) {
                statement.l(3)
            } else {
                statement.a0(3, title)
            }
            val createdAt = value.createdAt
            if (createdAt == null) {
                statement.l(4)
            } else {
                statement.i(4, createdAt)
            }
            val deleted = value.deleted
            statement.i(5, if (deleted) 1L else 0L)
            val synced = value.synced
            statement.i(6, if (synced) 1L else 0L)
            // Parameter 7 is the WHERE key. It repeats value.id, so the id column is rewritten
            // with the value it already has.
            statement.i(7, value.id)
        }
    }

    override suspend fun clearUser() {
        A1.b_2.c(database, ConnectionAction(0), false, true)
    }

    override suspend fun saveUserSettings() {
        A1.b_2.c(database, WriteBlock(1), false, true)
    }

    override suspend fun updateUserStatus(value: String) {
        A1.b_2.c(database, TextArgAction(value, 0), false, true)
    }

    override suspend fun loadUsers(): Any? {
        return A1.b_2.c(database, ConnectionQuery(0), true, false)
    }

    override suspend fun loadUsersWithItems(): Any? {
        return A1.b_2.c(database, DaoReadAction(this, 0), true, true)
    }

    override fun observeUser(): w1.k_2<List<CoinCollectionWithItemsDbView>> {
        // These four tables are the ones read by fillCollectionRelations and the two fill methods
        // it calls. Add any table those methods start reading here too.
        return w1.l_2.a(database, true, arrayOf("CoinObjectInfoDb", "CoinInCollectionUserDataDb", "CoinInCollectionDb", "CoinCollectionDb"), ObserveBlock(this, 1))
    }

    override suspend fun getUserSnapshot(): Any? {
        return A1.b_2.c(database, ReadBlock(2), true, false)
    }

    override suspend fun findUserById(id: Long): Any? {
        return A1.b_2.c(database, IdArgAction(1, id), true, false)
    }

    override suspend fun findUserByName(title: String): Any? {
        return A1.b_2.c(database, CoinLookupAction(title, 1), true, false)
    }

    override suspend fun findUserWithItems(value: String): Any? {
        return A1.b_2.c(database, TextDaoAction(0, value, this), true, true)
    }

    override fun observeUserById(localId: String): w1.k_2<CoinCollectionWithItemsDbView?> {
        return w1.l_2.a(database, true, arrayOf("CoinObjectInfoDb", "CoinInCollectionUserDataDb", "CoinInCollectionDb", "CoinCollectionDb"), TextObjectAction(0, localId, this))
    }

    override suspend fun loadAllUsers(): Any? {
        return A1.b_2.c(database, ConnectionRead(1), true, false)
    }

    override suspend fun saveUser(coinCollection: CoinCollection): Any? {
        return A1.b_2.c(database, InsertBlock(1, this, coinCollection), false, true)
    }

    override suspend fun setUserLoggedIn(id: Long, value: Boolean) {
        A1.b_2.c(database, IdFlagAction(id, value), false, true)
    }

    override suspend fun replaceUsers(stringList: ArrayList<String>) {
        // The IN list is sized by stringList.size, so each localId needs its own bound value.
        val builder = StringBuilder().append("UPDATE CoinCollectionDb SET synced = 1 WHERE localId IN (")
        A1.n_2.a(stringList.size, builder)
        val sql = builder.append(")").toString()
        A1.b_2.c(database, BindListAction(sql, stringList, 0), false, true)
    }

    override suspend fun updateUser(coinCollection: CoinCollection) {
        A1.b_2.c(database, EntityWriteAction(0, this, coinCollection), false, true)
    }

    fun fillCollectionRelations(connection: D1.b_2, parameter: W.f_2<MutableList<CoinInCollectionWithInfoDbView>>) {
        // An empty key map needs no query.
        if (parameter.h()) {
            return
        }
        // large key sets are fetched in chunks
        if (parameter.l() > 999) {
            // 999 is SQLite's long-standing default limit on bound parameters in one statement, so
            // one IN list cannot hold more keys than that.
            A1.j_2.c(parameter, true, CollectionFetchAction(0, this, connection))
            return
        }
        val builder = StringBuilder().append("SELECT `id`,`collectionId`,`coinInfoId`,`localId`,`coinServerObjectId`,`trackingId`,`addedAt`,`userObverseImage`,`userReverseImage`,`deleted`,`synced` FROM `CoinInCollectionDb` WHERE `collectionId` IN (")
        A1.n_2.a(parameter.l(), builder)
        val sql = builder.append(")").toString()
        val statement = connection.t1(sql)
        val size = parameter.l()
        var argIndex = 1
        // SQL parameters are 1-based, so the key at index 0 is bound to parameter 1.
        for (index in 0 until size) {
            statement.i(argIndex, parameter.i(index))
            argIndex++
        }
        try {
            val collectionIdColumn = A1.l_2.c(statement, "collectionId")
            // Without a collectionId column there is nothing to attach rows to. The finally block
            // still closes the statement.
            if (collectionIdColumn == -1) {
                return
            }
            val coinInfoMap = W.f_2<ShortCoinObjectInfo?>()
            val userNameMap = W.f_2<String?>()
            // first pass collects the keys of the related rows
            while (statement.m1()) {
                // coinInfoId may be NULL. Such items add no coin-info key and end up with null
                // info.
                val coinInfoKey: Long? = if (statement.isNull(2)) null else statement.getLong(2)
                if (coinInfoKey != null) {
                    coinInfoMap.j(coinInfoKey, null)
                }
                // Column 0 is the item's own id. User-data rows refer to it through
                // coinInCollectionId.
                userNameMap.j(statement.getLong(0), null)
            }
            // The result is read a second time. Both fills must run between the passes because the
            // second pass reads from the filled maps.
            statement.reset()
            fillCoinObjects(connection, coinInfoMap)
            fillUserDataNames(connection, userNameMap)
            while (statement.m1()) {
                // A row whose collectionId is not one of the requested keys is skipped.
                val collection = parameter.e(statement.getLong(collectionIdColumn))
                if (collection != null) {
                    val tmpId = statement.getLong(0)
                    val tmpCollectionId = statement.getLong(1)
                    val tmpCoinInfoId: Long? = if (statement.isNull(2)) null else statement.getLong(2)
                    val tmpLocalId = statement.D0(3)
                    val tmpCoinServerObjectId = statement.D0(4)
                    val tmpTrackingId: Long? = if (statement.isNull(5)) null else statement.getLong(5)
                    val tmpAddedAt = statement.getLong(6)
                    val tmpUserObverseImage: String? = if (statement.isNull(7)) null else statement.D0(7)
                    val tmpUserReverseImage: String? = if (statement.isNull(8)) null else statement.D0(8)
                    // Any non-zero stored value counts as true.
                    val tmpDeleted = statement.getLong(9).toInt() != 0
                    val tmpSynced = statement.getLong(10).toInt() != 0
                    val coinInCollection = CoinInCollection(
                        tmpId,
                        tmpCollectionId,
                        tmpCoinInfoId,
                        tmpLocalId,
                        tmpCoinServerObjectId,
                        tmpTrackingId,
                        tmpAddedAt,
                        tmpUserObverseImage,
                        tmpUserReverseImage,
                        tmpDeleted,
                        tmpSynced
                    )
                    // The key is read the same way as in the first pass, so lookups use exactly
                    // the keys that were filled.
                    val coinInfoKey: Long? = if (statement.isNull(2)) null else statement.getLong(2)
                    val coinInfo: ShortCoinObjectInfo? = if (coinInfoKey != null) coinInfoMap.e(coinInfoKey) else null
                    // An item with no matching user-data row gets a null name.
                    val userName: String? = userNameMap.e(statement.getLong(0))
                    collection.add(CoinInCollectionWithInfoDbView(coinInCollection, coinInfo, userName))
                }
            }
        } finally {
            // Closing in finally also covers the early return and any read error.
            statement.close()
        }
    }

    fun fillUserDataNames(connection: D1.b_2, parameter: W.f_2<String?>) {
        if (parameter.h()) {
            return
        }
        // large key sets are fetched in chunks
        if (parameter.l() > 999) {
            A1.j_2.c(parameter, false, UserDataFetchAction(1, this, connection))
            return
        }
        val builder = StringBuilder().append("SELECT `userName`,`coinInCollectionId` FROM `CoinInCollectionUserDataDb` WHERE `coinInCollectionId` IN (")
        A1.n_2.a(parameter.l(), builder)
        val sql = builder.append(")").toString()
        val statement = connection.t1(sql)
        val size = parameter.l()
        var argIndex = 1
        for (index in 0 until size) {
            statement.i(argIndex, parameter.i(index))
            argIndex++
        }
        try {
            val coinInCollectionIdColumn = A1.l_2.c(statement, "coinInCollectionId")
            // Without this column the names cannot be matched to items, so the map is left as it
            // was.
            if (coinInCollectionIdColumn == -1) {
                return
            }
            while (statement.m1()) {
                val key = statement.getLong(coinInCollectionIdColumn)
                if (parameter.d(key)) {
                    // A NULL userName is stored as null, the same as an item with no user-data
                    // row.
                    parameter.j(key, if (statement.isNull(0)) null else statement.D0(0))
                }
            }
        } finally {
            statement.close()
        }
    }

    fun fillCoinObjects(connection: D1.b_2, parameter: W.f_2<ShortCoinObjectInfo?>) {
        if (parameter.h()) {
            return
        }
        // large key sets are fetched in chunks
        if (parameter.l() > 999) {
            A1.j_2.c(parameter, false, CoinInfoFetchAction(0, this, connection))
            return
        }
        val builder = StringBuilder().append("SELECT `id`,`serverObjectId`,`name`,`lang`,`groups`,`obverseImage`,`reverseImage`,`minPrice`,`maxPrice`,`issuer`,`loadTimeStamp` FROM `CoinObjectInfoDb` WHERE `id` IN (")
        A1.n_2.a(parameter.l(), builder)
        val sql = builder.append(")").toString()
        val statement = connection.t1(sql)
        val size = parameter.l()
        var argIndex = 1
        for (index in 0 until size) {
            statement.i(argIndex, parameter.i(index))
            argIndex++
        }
        try {
            val idColumn = A1.l_2.c(statement, "id")
            // Without an id column no info can be matched, so the map is left as it was.
            if (idColumn == -1) {
                return
            }
            while (statement.m1()) {
                val key = statement.getLong(idColumn)
                // Only ids that were requested are filled. Other rows in the result are ignored.
                if (parameter.d(key)) {
                    val tmpId = statement.getLong(0)
                    val tmpServerObjectId = statement.D0(1)
                    val tmpName: String? = if (statement.isNull(2)) null else statement.D0(2)
                    val tmpLang = statement.D0(3)
                    val tmpGroups: String? = if (statement.isNull(4)) null else statement.D0(4)
                    val tmpObverseImage: String? = if (statement.isNull(5)) null else statement.D0(5)
                    val tmpReverseImage: String? = if (statement.isNull(6)) null else statement.D0(6)
                    val tmpMinPrice: Double? = if (statement.isNull(7)) null else statement.getDouble(7)
                    val tmpMaxPrice: Double? = if (statement.isNull(8)) null else statement.getDouble(8)
                    val tmpIssuer: String? = if (statement.isNull(9)) null else statement.D0(9)
                    // loadTimeStamp is read as non-null. The other nullable columns are checked
                    // with isNull first.
                    val tmpLoadTimeStamp = statement.getLong(10)
                    parameter.j(
                        key,
                        ShortCoinObjectInfo(
                            tmpId,
                            tmpServerObjectId,
                            tmpName,
                            tmpLang,
                            tmpGroups,
                            tmpObverseImage,
                            tmpReverseImage,
                            tmpMinPrice,
                            tmpMaxPrice,
                            tmpIssuer,
                            tmpLoadTimeStamp
                        )
                    )
                }
            }
        } finally {
            statement.close()
        }
    }
}
