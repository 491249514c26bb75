/*
 * Converts between local collection models and the remote sync API in both directions.
 * fetchDirectories builds request objects from local collections and pushes them in a single
 * syncCollections call, returning the server's sync time. fetchFileList pulls collections and maps
 * them to local models marked synced and not deleted. uploadFile and fetchServerTime pass straight
 * through. Every call's result is converted with toKotlinResult. The "saved" collection id is
 * matched case-insensitively in both directions.
 */
package app.remote2

import app.chatbot.RemoteApiManager
import app.coin.model.CoinCollectionWithUserData
import app.coin.model.CoinInCollectionUserData
import app.coin.model.CoinInCollectionWithUserData
import model.collection.CoinCollectionTs
import request.CoinCollectionRequest
import storage.toKotlinResult
import java.io.File

class RemoteFileRepository(
    private val remoteApiManager: RemoteApiManager,
) : CoinCollectionsRemoteDataSource {

    override suspend fun fetchDirectories(
        lastSyncedDate: String?,
        exclude: String?,
        details: List<CoinCollectionWithUserData>
    ): Result<CoinCollectionTs?> {
        // mapNotNull drops collections that are skipped, so the request list can be shorter than
        // details.
        val directories = details.mapNotNull { collection ->
            if (collection.localId.equals("saved", ignoreCase = true).not()) {
                // Collections are filtered against lastSyncedDate, while their records are
                // filtered against exclude.
                val modified = collection.isDeleted.not() && collection.localId != lastSyncedDate
                if (modified) {
                    CoinCollectionRequest(
                        id = collection.localId,
                        title = collection.name,
                        createdAt = collection.createdAt,
                        records = collection.coins.mapNotNull {
                            it.toFileModel(lastSyncedDate = exclude)
                        }
                    )
                } else {
                    null
                }
            } else {
                // The "saved" collection is always sent, even when deleted or matching the marker,
                // with its id normalised and its title and createdAt set to null, but its records
                // are still filtered.
                CoinCollectionRequest(
                    id = "saved",
                    title = null,
                    createdAt = null,
                    records = collection.coins.mapNotNull {
                        it.toFileModel(lastSyncedDate = exclude)
                    }
                )
            }
        }
        // A successful call with a null sync time yields a success holding null, not a failure.
        return remoteApiManager.syncCollections(directories).toKotlinResult().map { syncTime ->
            syncTime?.let { CoinCollectionTs(it) }
        }
    }

    override suspend fun uploadFile(file: File): Result<String?> {
        return remoteApiManager.uploadFile(file).toKotlinResult()
    }

    override suspend fun fetchFileList(lastSyncedDate: String?): Result<Pair<List<CoinCollectionWithUserData>?, CoinCollectionTs?>> {
        // A null collection list in the response stays null. Blank image strings become null, and
        // missing timestamps default to 0.
        return remoteApiManager.fetchCollections(lastSyncedDate).toKotlinResult().map { response ->
            val directories = response.first?.map { dir ->
                CoinCollectionWithUserData(
                    recordId = 0L,
                    localId = if (dir.id.equals("saved", ignoreCase = true)) {
                        "saved"
                    } else {
                        // Any casing of "saved" is normalised to lowercase "saved" so it matches
                        // the id the outgoing path sends.
                        dir.id
                    },
                    name = dir.title,
                    createdAt = dir.createdAt ?: 0,
                    coins = dir.records.map { file ->
                        CoinInCollectionWithUserData(
                            localId = file.id,
                            addedAt = file.addedAt ?: 0,
                            userObverseImage = file.userObverseImage?.takeIf { it.isNotBlank() },
                            userReverseImage = file.userReverseImage?.takeIf { it.isNotBlank() },
                            coinServerObjectId = file.coinId,
                            trackingId = file.trackingId,
                            userData = file.userData?.let {
                                CoinInCollectionUserData(
                                    name = it.name,
                                    year = it.year,
                                    marketValue = it.marketValue,
                                    marketValueCurrencyCode = if (it.marketValue != null) {
                                        // This keeps the outgoing rule: a currency code without a
                                        // market value is dropped.
                                        it.marketValueCurrencyCode
                                    } else {
                                        null
                                    },
                                    grade = it.grade,
                                    acquireDate = it.acquireDate,
                                    note = it.note
                                )
                            },
                            userPhotos = file.userData?.photos,
                            isDeleted = false,
                            isSynced = true
                        )
                    },
                    isDeleted = false,
                    isSynced = true
                )
            }
            // The collections and the timestamp are paired independently, so either one can be
            // null while the other is present.
            directories to response.second?.let { CoinCollectionTs(it) }
        }
    }

    override suspend fun fetchServerTime(): Result<String?> {
        return remoteApiManager.fetchServerTime().toKotlinResult()
    }
}
