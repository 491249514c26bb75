package app.remote2

import app.coin.model.CoinCollectionWithUserData
import model.collection.CoinCollectionTs
import java.io.File

/**
 * The backend side of the collection sync (RemoteFileRepository): sends changed collections and
 * user photos, fetches what changed on the server, and reads the server's sync time.
 */
interface CoinCollectionsRemoteDataSource {

    /** Sends the collections changed since the last sync; answers the server's new sync time. */
    suspend fun fetchDirectories(
        lastSyncedDate: String?,
        exclude: String?,
        details: List<CoinCollectionWithUserData>,
    ): Result<CoinCollectionTs?>

    /** Uploads one user photo; answers the name the server keeps it under. */
    suspend fun uploadFile(file: File): Result<String?>

    /** The collections changed on the server since [lastSyncedDate], with its sync time. */
    suspend fun fetchFileList(lastSyncedDate: String?): Result<Pair<List<CoinCollectionWithUserData>?, CoinCollectionTs?>>

    suspend fun fetchServerTime(): Result<String?>
}
