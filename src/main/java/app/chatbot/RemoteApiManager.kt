package app.chatbot

import app.coin.response.CoinCollectionResponse
import app.coin.response.CurrencyRatesResponse
import app.coin.response.DailyInsightResponse
import app.coin.response.SolneVexResponse
import coin.identifier.api.Result
import coin.identifier.core.api.model.enums.LangData
import coin.identifier.core.api.model.response.CoinInfoWikiResponse
import coin.identifier.core.api.model.ExploreContentPathData
import coin.identifier.core.api.model.response.ContentResponse
import coin.identifier.core.api.model.response.SearchResponse
import request.CoinCollectionRequest
import request.SearchGroupRequest
import request.SearchRequest
import java.io.File

/**
 * The app's calls to its own backend (AppApi and AccountApi on api.service.example), each behind a
 * fresh access token and answered as a [Result] instead of throwing.
 */
interface RemoteApiManager {

    /** Renews the access token when it is missing or about to expire, or always when [force]. */
    suspend fun updateAuthToken(force: Boolean = false): kotlin.Result<Unit>

    suspend fun searchCoins(request: SearchRequest): Result<SearchResponse>

    suspend fun searchCoinsByGroup(request: SearchGroupRequest): Result<SearchResponse>

    suspend fun getCurrencyRates(): Result<CurrencyRatesResponse>

    suspend fun getSolneVexInfo(): Result<SolneVexResponse>

    /** Sends the changed collections; answers the server's sync time. */
    suspend fun syncCollections(collections: List<CoinCollectionRequest>): Result<String?>

    /** Uploads a user photo; answers the name the server stored it under. */
    suspend fun uploadFile(file: File): Result<String?>

    /** The collections changed since [lastSyncedDate] (all when null), with the server's sync time. */
    suspend fun fetchCollections(lastSyncedDate: String?): Result<Pair<List<CoinCollectionResponse>?, String?>>

    /** The server's current sync time. */
    suspend fun fetchServerTime(): Result<String?>

    /** Sends the user's note on a recognition, made at [feedbackTime]. */
    suspend fun sendUserFeedback(feedback: String, feedbackTime: Long): Result<Unit>

    /** The coin infos of these catalogue ids in [lang] (ids the server does not know are left out). */
    suspend fun getCoinInfo(coinIds: List<String>, lang: LangData): Result<List<CoinInfoWikiResponse>>

    /** The explore feed of [lang]: daily insights, videos and official sets. */
    suspend fun getTalriFen(lang: LangData): Result<ContentResponse>

    /** A daily insight from the content CDN, where its path data places it. */
    suspend fun getDailyInsight(exploreContentPathData: ExploreContentPathData): Result<DailyInsightResponse>
}
