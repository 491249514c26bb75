/*
 * Maps the domain models for user coin collections onto database rows kept by four DAOs, all taken
 * from one CoinDatabase: collections, coins in collections, per-coin user data, and photo paths.
 * Writes start from a domain object and go down: the collection row first, then each coin, whose
 * row id keys its user data. Photos are keyed by the coin's and collection's local ids rather than
 * by row ids. Reads join the coin-level sources back together, either per coin or in bulk through
 * in-memory maps. The collection with local id "saved" is handled apart: checkSavedCollectionAdded
 * creates it, getCollection returns it as CoinCollectionState.Saved, and
 * getCoinsInUserCollectionsCount requires it to exist.
 */
package app.album.sync

import app.coin.model.CoinCollectionState
import app.coin.model.CoinCollectionWithUserData
import app.coin.model.CoinInCollectionWithUserData
import app.coin.model.CoinInCollectionUserData
import app.coin.model.CoinShort
import app.database.entity.CoinInCollectionUserPhotoDb
import coin.identifier.core.database.CoinDatabase
import entity.CoinCollectionDb
import identifier.mapping.toCoin
import java.util.HashSet

/**
 * Local storage of user collections, the coins in them, the coins' user data and their photos.
 */
class AlbumSyncRepository(database: CoinDatabase) : CollectionsLocalDataSource {

    /**
     * Used below for collection rows, which are looked up by local id and referenced by coins
     * through their row id.
     */
    private val collectionDao = database.userDao()
    /**
     * Used for coin rows, whose collectionId holds the owning collection's row id, not its local
     * id.
     */
    private val coinDao = database.accountDao()
    /**
     * Used for user data rows, keyed by the coin's row id (coinInCollectionId).
     */
    private val userDataDao = database.notificationDao()
    /**
     * Used for photo rows, one per photo path, carrying the coin's local id and the collection's
     * local id.
     */
    private val photoDao = database.settingsDao()

    override suspend fun saveUserCollection(userCollection: CoinCollectionWithUserData): Long {
        // Domain fields are renamed on the way in: name becomes title, isDeleted becomes deleted,
        // isSynced becomes synced.
        val collection = CoinCollectionDb(userCollection.recordId, userCollection.localId, title = userCollection.name, createdAt = userCollection.createdAt, deleted = userCollection.isDeleted, synced = userCollection.isSynced)

        val id = collectionDao.getUserSnapshot(collection)
        // Each coin is pointed at the id returned by the insert, not at whatever collection it
        // carried.
        val coinsInCollection = userCollection.coins.map { it.copy(collectionId = id) }
        for (coinInCollection in coinsInCollection) {
            // Going through addCoinToCollection also stores each coin's user data and photos; the
            // photo rows get the collection's local id, while the coin row gets the new row id.
            addCoinToCollection(coinInCollection, userCollection.localId)
        }

        return id
    }

    override suspend fun getCoinInCollectionWithUserData(localId: String): CoinInCollectionWithUserData? {
        // Returns null when no coin row has this local id; user data is then fetched by the coin's
        // row id and photos by its local id.
        val coin = coinDao.getAccountByName(localId) ?: return null
        val userData = userDataDao.markRead(coin.id)
        val userPhotos = photoDao.findSettingValue(localId)
        // userPhotos here is always a list, empty when the coin has no photos, whereas the bulk
        // reads below give null in that case; coinInfo carries only the info id.
        return with(coin) {
            CoinInCollectionWithUserData(
                recordId = id,
                collectionId = collectionId,
                localId = this.localId,
                coinServerObjectId = coinServerObjectId,
                trackingId = trackingId,
                addedAt = addedAt,
                userReverseImage = userReverseImage,
                userObverseImage = userObverseImage,
                isDeleted = deleted,
                isSynced = synced,
                coinInfo = coinInfoId?.let { CoinShort(id = it) },
                userData = userData?.toCollectionDomain(),
                userPhotos = userPhotos.map { it.photo },
            )
        }
    }

    /**
     * Rewrites the coin row, writes its user data if present, then reconciles the stored photo
     * rows with the paths in coin.userPhotos.
     */
    override suspend fun updateCoinInCollection(coin: CoinInCollectionWithUserData, collectionLocalId: String) {
        val coinEntity = coin.toCoinEntity()
        coinDao.updateAccount(coinEntity)
        // A null userData leaves any stored user data as it is; the entity is keyed by
        // coin.recordId, so recordId must already be the stored row id.
        coin.userData?.let { userDataDao.insertNotification(it.toCollectionEntity(coin.recordId)) }
        val savedPhotos = photoDao.findSettingValue(coin.localId)
        // A null userPhotos counts as an empty list, so in that case every saved photo of the coin
        // is dropped below.
        val photos = (coin.userPhotos ?: emptyList()).map {
            CoinInCollectionUserPhotoDb(
                coinCollectionLocalId = collectionLocalId,
                coinInCollectionLocalId = coin.localId,
                photo = it,
            )
        }
        // Store photos that are new and drop the ones that are no longer in the coin
        for (photo in photos) {
            // Photos are matched by path only; paths present on both sides are neither
            // inserted again nor deleted.
            if (savedPhotos.none { it.photo == photo.photo }) {
                photoDao.saveSetting(photo)
            }
        }
        // Example: saved paths [a, b] and new paths [b, c] insert c, pass the row id of a to
        // updateSetting, and leave b alone. A path listed twice in the new list and not yet saved
        // is inserted twice.
        for (savedPhoto in savedPhotos) {
            if (photos.none { it.photo == savedPhoto.photo }) {
                photoDao.updateSetting(savedPhoto.id)
            }
        }
    }

    /**
     * Inserts the coin row and keys its user data by the row id returned from the insert, not by
     * coin.recordId; photos are written in one batch.
     */
    override suspend fun addCoinToCollection(coin: CoinInCollectionWithUserData, collectionLocalId: String): Long {
        val coinEntity = coin.toCoinEntity()
        val id = coinDao.insertAccount(coinEntity)
        coin.userData?.let { userDataDao.saveNotice(it.toCollectionEntity(id)) }
        // A null userPhotos writes no photo rows, while an empty list passes an empty batch.
        coin.userPhotos?.let { photos ->
            photoDao.insertSetting(photos.mapTo(ArrayList()) {
                CoinInCollectionUserPhotoDb(
                    coinCollectionLocalId = collectionLocalId,
                    coinInCollectionLocalId = coin.localId,
                    photo = it,
                )
            })
        }
        return id
    }

    override suspend fun deleteCoinInCollection(coinId: String) {
        coinDao.updateVerified(coinId)
        photoDao.deleteSetting(coinId)
    }

    /**
     * Both collections must exist, or requireNotNull throws IllegalArgumentException before any
     * row changes. Only coins of the source collection whose local ids are in coins are moved, and
     * ids not found there are ignored. Each moved row gets the target's row id and the given
     * synced flag, with one update per coin. Photo rows keep their old collection local id.
     */
    override suspend fun changeCollectionForCoins(sourceCollectionId: String, targetCollectionId: String, coins: HashSet<String>, synced: Boolean) {
        val originalCollection = requireNotNull(collectionDao.findUserById(sourceCollectionId))
        val newCollection = requireNotNull(collectionDao.findUserById(targetCollectionId))
        val coinsInCollection = coinDao.getSession(originalCollection.id)
        coinsInCollection.forEach { coin ->
            if (coins.contains(coin.localId)) {
                coinDao.updateAccount(coin.copy(collectionId = newCollection.id, synced = synced))
            }
        }
    }

    /**
     * Loads all user data and all photos once and joins them in memory: user data by coin row id
     * and photos by coin local id. If two user data rows share a coin id, associateBy keeps the
     * last one.
     */
    override suspend fun getAllCoinsInCollections(): List<CoinInCollectionWithUserData> {
        val userData = userDataDao.loadNotice().associateBy { it.coinInCollectionId }
        val userPhotos = photoDao.getAllSettings().groupBy { it.coinInCollectionLocalId }
        // A coin without photo rows gets null userPhotos here, not an empty list.
        return coinDao.moveAccount().map { coin ->
            CoinInCollectionWithUserData(
                recordId = coin.id,
                collectionId = coin.collectionId,
                localId = coin.localId,
                coinServerObjectId = coin.coinServerObjectId,
                trackingId = coin.trackingId,
                addedAt = coin.addedAt,
                userObverseImage = coin.userObverseImage,
                userReverseImage = coin.userReverseImage,
                isDeleted = coin.deleted,
                isSynced = coin.synced,
                coinInfo = coin.coinInfoId?.let { CoinShort(id = it) },
                userData = userData[coin.id]?.toCollectionDomain(),
                userPhotos = userPhotos[coin.localId]?.map { it.photo },
            )
        }
    }

    override fun getCollectionDao(): AllCoinsInCollectionsFlow = AllCoinsInCollectionsFlow(coinDao.observeAccounts())

    override fun getCoinDao(id: String): CoinInCollectionWithUserDataFlow = CoinInCollectionWithUserDataFlow(coinDao.observeAccountByName(id))

    /**
     * Observes only the collection with the exact local id "saved".
     */
    override fun getCoinCollectionDao(): SavedCollectionFlow = SavedCollectionFlow(collectionDao.observeUserById("saved"))

    /**
     * Inserts one row per path without checking the stored rows, so a caller that replaces photos
     * deletes the old rows first, as insertCoinsInCollection does.
     */
    suspend fun saveAlbumPhotos(
        coinLocalId: String,
        collectionId: String,
        imagesPath: List<String>,
    ) {
        photoDao.insertSetting(imagesPath.mapTo(ArrayList()) {
            CoinInCollectionUserPhotoDb(
                coinCollectionLocalId = collectionId,
                coinInCollectionLocalId = coinLocalId,
                photo = it,
            )
        })
    }

    override fun getCoinsFlow(): AllCollectionsFlow = AllCollectionsFlow(collectionDao.observeUser())

    override fun getCollectionFlow(localId: String): UserCollectionFlow = UserCollectionFlow(collectionDao.observeUserById(localId))

    override suspend fun insertCoinsInCollection(
        localId: String,
        userData: CoinInCollectionUserData,
        images: List<String>,
    ) {
        // Returns without writing anything if the coin or its collection is missing. The
        // collection is looked up by the coin's collectionId row id because its local id is needed
        // on the photo rows.
        val coin = coinDao.getAccountByName(localId) ?: return
        val collection = collectionDao.updateUserAvatar(coin.collectionId) ?: return
        userDataDao.insertNotification(userData.toCollectionEntity(coin.id))
        coinDao.updateAccountData(coin.id)
        val savedImages = photoDao.findSettingValue(localId).map { it.photo }
        // Paths are compared as ordered lists, so [a, b] against [b, a] counts as a change: all
        // old rows of the coin are deleted and the new ones inserted.
        if (savedImages == images) {
            return
        }
        photoDao.deleteSetting(localId)
        saveAlbumPhotos(localId, collection.localId, images)
    }

    /**
     * Stores only the collection row, with the same field mapping as saveUserCollection, and
     * writes no coins.
     */
    override suspend fun insertCollectionCoins(user: CoinCollectionState.User): Long =
        collectionDao.getUserSnapshot(CoinCollectionDb(user.recordId, user.localId, title = user.name, createdAt = user.createdAt, deleted = user.isDeleted, synced = user.isSynced))

    /**
     * The number of live user collections, the saved one not counted.
     */
    override suspend fun getCoinsPage(): Int = collectionDao.saveUserSettings()

    /**
     * Points the coin whose row id is [from] at the coin info row [to].
     */
    override suspend fun queryCoinsBetween(from: Long, to: Long) {
        coinDao.updateLastUsed(from, to)
    }

    override suspend fun getCollection(collectionLocalId: String): CoinCollectionState? {
        // Returns null when no collection has this local id.
        val collectionWithCoins = collectionDao.insertUser(collectionLocalId) ?: return null
        val collection = collectionWithCoins.collection
        // The local id is matched to "saved" regardless of case. The Saved state gets only the row
        // id, local id and coins; every other collection goes through toCollectionWithCoins.
        return if (collection.localId.equals("saved", ignoreCase = true)) {
            CoinCollectionState.Saved(
                recordId = collection.id,
                localId = collection.localId,
                coins = collectionWithCoins.coins.toCoinDomainList(),
            )
        } else {
            collectionWithCoins.toCollectionWithCoins()
        }
    }

    /**
     * Creates the saved collection only when the lookup by "saved" finds nothing, so repeated
     * calls add no second row. The new row has no title or creation time and is stored not deleted
     * and synced, so the predicate used by hasAnyNotSyncedOrDeletedCollections is false for it.
     */
    override suspend fun checkSavedCollectionAdded() {
        if (collectionDao.findUserById("saved") != null) {
            return
        }
        collectionDao.getUserSnapshot(CoinCollectionDb(0, "saved", null, null, false, true))
    }

    override suspend fun deleteAllUserCollections() {
        collectionDao.clearUser()
        coinDao.deleteAllAccounts()
        photoDao.removeSettingByKey()
    }

    /**
     * !(synced && !deleted) is the same as !synced || deleted. For example, synced=true,
     * deleted=true gives true, while synced=true, deleted=false gives false.
     */
    override suspend fun hasAnyNotSyncedOrDeletedCoinsInCollections(): Boolean = coinDao.moveAccount().any { !(it.synced && !it.deleted) }

    override suspend fun getCoinsInUserCollectionsCount(): Int {
        // Throws IllegalArgumentException when the "saved" collection does not exist;
        // checkSavedCollectionAdded creates it. Counts the live coins outside it.
        val savedCollection = requireNotNull(collectionDao.findUserById("saved"))
        return coinDao.hasAny(savedCollection.id)
    }

    override suspend fun markCoinsAsDeleted(coinIds: HashSet<String>) {
        coinDao.insertAll(coinIds)
    }

    /**
     * Sets the deleted flag of the coin whose local id is [collectionId].
     */
    override suspend fun observeCollectionCoins(collectionId: String, flag: Boolean) {
        coinDao.clearAccountData(collectionId, flag)
    }

    /**
     * Does nothing for an unknown local id. Otherwise it sets the collection's flag and passes the
     * same flag, with the collection's row id, to the coin DAO.
     */
    override suspend fun markUserCollectionAsDeleted(localId: String, deleted: Boolean) {
        val collection = collectionDao.findUserById(localId) ?: return
        collectionDao.updateUserStatus(collection.id, deleted)
        coinDao.markNotificationsRead(collection.id, deleted)
    }

    /**
     * Marks the coins with these local ids as synced.
     */
    override suspend fun insertCoins(coins: ArrayList<String>) {
        coinDao.updateAccounts(coins)
    }

    /**
     * Marks the collections with these local ids as synced.
     */
    override suspend fun updateCoins(coinIds: ArrayList<String>) {
        collectionDao.replaceUsers(coinIds)
    }

    override suspend fun getAllCollectionsWithUserData(): List<CoinCollectionWithUserData> {
        // Unlike getAllCoinsInCollections, coinInfo here is mapped in full from the joined info
        // row instead of holding only the id.
        val collections = collectionDao.getAllUsers()
        val userData = userDataDao.loadNotice().associateBy { it.coinInCollectionId }
        val userPhotos = photoDao.getAllSettings().groupBy { it.coinInCollectionLocalId }
        return collections.map { collectionWithCoins ->
            val collection = collectionWithCoins.collection
            val coins = collectionWithCoins.coins.map { coinWithInfo ->
                val coin = coinWithInfo.coin
                CoinInCollectionWithUserData(
                    recordId = coin.id,
                    collectionId = coin.collectionId,
                    localId = coin.localId,
                    coinServerObjectId = coin.coinServerObjectId,
                    trackingId = coin.trackingId,
                    addedAt = coin.addedAt,
                    userReverseImage = coin.userReverseImage,
                    userObverseImage = coin.userObverseImage,
                    isDeleted = coin.deleted,
                    isSynced = coin.synced,
                    coinInfo = coinWithInfo.info?.toCoin(),
                    userData = userData[coin.id]?.toCollectionDomain(),
                    userPhotos = userPhotos[coin.localId]?.map { it.photo },
                )
            }
            // Arguments are positional, so their order must match the constructor's parameters. A
            // missing creation time becomes 0L.
            CoinCollectionWithUserData(
                collection.id,
                collection.localId,
                collection.title,
                collection.createdAt ?: 0L,
                coins,
                collection.deleted,
                collection.synced,
            )
        }
    }

    /**
     * Both calls take the collection's local id; the photo rows are addressed through the local id
     * of their collection, not through each coin.
     */
    override suspend fun deleteUserCollection(localId: String) {
        collectionDao.updateUserName(localId)
        photoDao.findSetting(localId)
    }

    /**
     * Photos are handled first because the lookups that find flagged collection and coin local ids
     * must run while those rows still exist. Deleting the rows first would leave the loops nothing
     * to find.
     */
    override suspend fun deleteAllMarkedAsDeleted() {
        for (collectionLocalId in collectionDao.findDeletedUsers()) {
            photoDao.findSetting(collectionLocalId)
        }
        for (coinLocalId in coinDao.findDeletedAccounts()) {
            photoDao.deleteSetting(coinLocalId)
        }
        collectionDao.deleteDeletedUsers()
        coinDao.deleteDeletedAccounts()
    }

    /**
     * Does nothing when the collection is missing. Otherwise it writes a copy of the stored row
     * with the new title (null allowed) and synced flag, keeping every other field.
     */
    override suspend fun updateUserCollectionName(localId: String, name: String?, synced: Boolean) {
        val collection = collectionDao.findUserById(localId) ?: return
        collectionDao.insertUsers(collection.copy(title = name, synced = synced))
    }

    /**
     * Uses the same test as the coin check above: true when any listed collection is unsynced or
     * deleted.
     */
    override suspend fun hasAnyNotSyncedOrDeletedCollections(): Boolean = collectionDao.findUserByName().any { !(it.synced && !it.deleted) }
}
