/*
 * Implements each backend call by wrapping one request to coinServiceApi in
 * makeAuthorizedRequest(false), which comes from AuthorizedRequests and is given the
 * tokenUpdateController this class overrides. Each block builds the request object from the
 * arguments, makes the call, and picks out the part of the response the interface promises. That
 * part is a timestamp, a stored name, a pair, or the whole body. updateAuthToken is the one member
 * that reaches the controller directly instead of going through a wrapped request.
 */
package app.chatbot

import app.auth2.AuthorizedRequests
import app.auth2.TokenUpdateController
import app.coin.response.CoinCollectionResponse
import app.coin.response.CurrencyRatesResponse
import app.coin.response.DailyInsightResponse
import app.coin.response.SolneVexResponse
import app.remote.api.AccountApi
import app.remote.api.AppApi
import coin.identifier.api.Result
import coin.identifier.core.api.model.enums.LangData
import coin.identifier.core.api.model.response.CoinInfoWikiResponse
import coin.identifier.core.api.model.ExploreContentPathData
import coin.identifier.core.api.model.response.ContentResponse
import coin.identifier.core.api.model.response.SearchResponse
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import request.CoinCollectionRequest
import request.CoinCollectionsDataRequest
import request.CoinCollectionsRequest
import request.SearchGroupRequest
import request.SearchRequest
import request.UserFeedbackRequest
import request.WikiRefRequest
import java.io.File

/**
 * [RemoteApiManager] over the Retrofit services: every call first makes sure of a valid access
 * token and is retried once with a renewed one when the server answers 401.
 */
internal class RemoteApiManagerImpl(
    override val tokenUpdateController: TokenUpdateController,
    val coinServiceApi: AppApi,
    val accountServiceApi: AccountApi,
) : RemoteApiManager, AuthorizedRequests {

    /**
     * Not wrapped in makeAuthorizedRequest, so it answers kotlin.Result rather than the app's
     * Result. When the caller omits force, it takes the interface's default of false, because an
     * override cannot declare its own default.
     */
    override suspend fun updateAuthToken(force: Boolean): kotlin.Result<Unit> =
        tokenUpdateController.updateIfNeeded(force)

    /**
     * The request object is passed through unchanged, and so is the search response.
     */
    override suspend fun searchCoins(request: SearchRequest): Result<SearchResponse> =
        makeAuthorizedRequest(false) { coinServiceApi.searchAll(request) }

    /**
     * Identical in shape to searchCoins, but it goes to the group search endpoint with a
     * SearchGroupRequest.
     */
    override suspend fun searchCoinsByGroup(request: SearchGroupRequest): Result<SearchResponse> =
        makeAuthorizedRequest(false) { coinServiceApi.searchGroup(request) }

    /**
     * Takes no arguments, and the rates response is returned as it comes.
     */
    override suspend fun getCurrencyRates(): Result<CurrencyRatesResponse> =
        makeAuthorizedRequest(false) { coinServiceApi.getCurrencyRate() }

    override suspend fun getSolneVexInfo(): Result<SolneVexResponse> =
        makeAuthorizedRequest(false) { coinServiceApi.getSolneVex() }

    /**
     * Even an empty collections list is wrapped and sent as a request.
     */
    override suspend fun syncCollections(collections: List<CoinCollectionRequest>): Result<String?> =
        makeAuthorizedRequest(false) {
            // The list is nested twice, inside CoinCollectionsDataRequest and then
            // CoinCollectionsRequest. Only the response's ts is kept, and it becomes the Result's
            // nullable value.
            coinServiceApi.saveYardCollections(CoinCollectionsRequest(CoinCollectionsDataRequest(collections))).ts
        }

    override suspend fun uploadFile(file: File): Result<String?> =
        makeAuthorizedRequest(false) {
            // The multipart field is named "file" and carries the file's own name. It is declared
            // as image/jpeg whatever the file holds. OkHttp reads the file only when the body is
            // written, so the file must still exist at that point.
            val part = MultipartBody.Part.createFormData(
                "file", file.name, file.asRequestBody("image/jpeg".toMediaTypeOrNull())
            )
            // A null name from the response passes through as a successful Result holding null.
            coinServiceApi.uploadCollectionImage(part).name
        }

    override suspend fun fetchCollections(lastSyncedDate: String?): Result<Pair<List<CoinCollectionResponse>?, String?>> =
        makeAuthorizedRequest(false) {
            // A null lastSyncedDate is handed to the API unchanged.
            val response = coinServiceApi.getYardCollections(lastSyncedDate)
            // If response.data is null, the pair's first element is null, while ts is still
            // returned as its second.
            response.data?.collections to response.ts
        }

    /** Asks for what changed since now: the answer carries no collections, only the server's ts. */
    override suspend fun fetchServerTime(): Result<String?> =
        makeAuthorizedRequest(false) {
            // The current epoch milliseconds are sent as a decimal string, for example
            // 1700000000000 becomes "1700000000000". Any collections in the answer are dropped.
            coinServiceApi.getYardCollections(System.currentTimeMillis().toString()).ts
        }

    override suspend fun sendUserFeedback(feedback: String, feedbackTime: Long): Result<Unit> =
        makeAuthorizedRequest(false) {
            // The feedback text becomes the message and feedbackTime becomes the
            // trackingTimestamp.
            coinServiceApi.sendFeedback(UserFeedbackRequest(message = feedback, trackingTimestamp = feedbackTime))
        }

    override suspend fun getCoinInfo(coinIds: List<String>, lang: LangData): Result<List<CoinInfoWikiResponse>> =
        makeAuthorizedRequest(false) {
            // Each id is wrapped in a GidItem, keeping the list's order. An empty coinIds list
            // still sends a request with no items.
            coinServiceApi.findWikiRefs(WikiRefRequest(coinIds.map { WikiRefRequest.GidItem(id = it) }, lang))
        }

    /**
     * The language is sent as its serialName string, not as the enum itself.
     */
    override suspend fun getTalriFen(lang: LangData): Result<ContentResponse> =
        makeAuthorizedRequest(false) { coinServiceApi.getExploreContent(lang.serialName) }

    /**
     * This block is the only one that does not call coinServiceApi. It delegates to
     * getDailyInsightContent with the path data.
     */
    override suspend fun getDailyInsight(exploreContentPathData: ExploreContentPathData): Result<DailyInsightResponse> =
        makeAuthorizedRequest(false) { getDailyInsightContent(exploreContentPathData) }
}
