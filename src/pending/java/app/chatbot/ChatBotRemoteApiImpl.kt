/*
 * Implements ChatBotRemoteApi by forwarding each call to AppApi or AccountApi. Almost every call
 * is wrapped in makeAuthorizedRequest, taken from AuthorizedRequests and given this class's
 * tokenUpdateController. getExploreContent uses runCatchingSuspend instead. Calls that depend on
 * language turn LangData into a header string first. The token methods delegate directly to the
 * controller.
 */
package app.chatbot

import app.auth2.AuthorizedRequests
import app.auth2.TokenUpdateController
import app.auth2.runCatchingSuspend
import app.remote.api.AccountApi
import app.remote.api.AppApi
import coin.identifier.core.api.model.ExploreContentPathData
import coin.identifier.core.api.model.enums.LangData
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import request.ProfileRequest
import request.SearchGroupRequest
import request.SearchRequest
import request.UpdateProfileNoAvatarRequest
import request.UpdateProfileRequest

/**
 * tokenUpdateController is an override, which makes it available to the AuthorizedRequests helpers
 * used by every authorized call.
 */
class ChatBotRemoteApiImpl constructor(
    override val tokenUpdateController: TokenUpdateController,
    private val coinServiceApi: AppApi,
    private val accountServiceApi: AccountApi,
) : ChatBotRemoteApi, AuthorizedRequests {

    override suspend fun fetchChatBotList(): APIResult<List<ChatBotResponse>> =
        makeAuthorizedRequest { coinServiceApi.fetchChatBotList() }

    override suspend fun getChatBotAnswer(uuid: String?): APIResult<ChatbotAnswerResponse> =
        makeAuthorizedRequest { coinServiceApi.getChatBotAnswer(uuid) }

    override suspend fun getChatBotInfo(): APIResult<ChatBotResponse> =
        makeAuthorizedRequest { coinServiceApi.getChatBotInfo() }

    override suspend fun fetchLanguageData(langData: LangData): APIResult<String> =
        makeAuthorizedRequest {
            // Only LangData.UK maps to "uk". Every other value falls back to "en".
            val langHeader = if (langData == LangData.UK) "uk" else "en"
            coinServiceApi.fetchLanguageData(langHeader)
        }

    override suspend fun postChatBotMessage(request: SearchGroupRequest): APIResult<MessageResponse> =
        makeAuthorizedRequest { coinServiceApi.postChatBotMessage(request) }

    /**
     * The ids list is passed to the API unchanged.
     */
    override suspend fun deleteChatBotItems(ids: ArrayList<Long>): APIResult<Unit> =
        makeAuthorizedRequest { coinServiceApi.deleteChatBotItems(ids) }

    override suspend fun sendFeedback(request: SearchRequest): APIResult<Unit> =
        makeAuthorizedRequest { coinServiceApi.sendFeedback(request) }

    /**
     * The date string and totalCount are forwarded as given. No formatting happens here.
     */
    override suspend fun fetchMessagesSince(
        date: String,
        totalCount: Long,
    ): APIResult<List<MessageResponse>> =
        makeAuthorizedRequest { coinServiceApi.fetchMessagesSince(date, totalCount) }

    /**
     * Sends name and email through the account profile update without an avatar. The email is
     * nested inside a ProfileRequest.
     */
    override suspend fun submitRequest(name: String?, email: String?): APIResult<Unit> {
        val profileRequest = ProfileRequest(email = email)
        return makeAuthorizedRequest {
            accountServiceApi.updateProfile(
                UpdateProfileNoAvatarRequest(name = name, profile = profileRequest)
            )
        }
    }

    override suspend fun fetchDetailById(id: Long?): APIResult<ConsultantResponse> =
        makeAuthorizedRequest { coinServiceApi.fetchDetailById(id) }

    override suspend fun fetchAllItems(): APIResult<List<ConsultantResponse>> =
        makeAuthorizedRequest { coinServiceApi.fetchAllItems() }

    /**
     * Goes through runCatchingSuspend rather than makeAuthorizedRequest. The return type is
     * inferred from that helper.
     */
    override suspend fun getExploreContent(data: ExploreContentPathData) =
        runCatchingSuspend { coinServiceApi.getExploreContent(data) }

    override suspend fun fetchContentsByPaths(ids: List<String>, langData: LangData): APIResult<List<ContentVO>> =
        makeAuthorizedRequest {
            // The language mapping is the same as in fetchLanguageData: UK gives "uk" and anything
            // else gives "en".
            val langHeader = if (langData == LangData.UK) "uk" else "en"
            coinServiceApi.fetchContentsByPaths(ids, langHeader)
        }

    /**
     * Uses the same profile update as submitRequest, with avatarUrl added to the request body.
     */
    override suspend fun updateProfile(
        name: String?,
        email: String?,
        avatarUrl: String?,
    ): APIResult<Unit> {
        val profileRequest = ProfileRequest(email = email)
        return makeAuthorizedRequest {
            accountServiceApi.updateProfile(
                UpdateProfileRequest(name = name, avatarUrl = avatarUrl, profile = profileRequest)
            )
        }
    }

    override suspend fun fetchConfig(): APIResult<AppConfigVO> =
        makeAuthorizedRequest { accountServiceApi.fetchConfig() }

    override suspend fun fetchTranslations(langData: LangData): APIResult<String> =
        makeAuthorizedRequest {
            // Same mapping again. A new LangData value would need its own branch in all three
            // places to get a header other than "en".
            val langHeader = if (langData == LangData.UK) "uk" else "en"
            coinServiceApi.fetchTranslations(langHeader)
        }

    /**
     * The force flag is passed straight to the controller, which decides whether a refresh
     * happens.
     */
    override suspend fun refreshTokens(force: Boolean) {
        tokenUpdateController.updateIfNeeded(force)
    }

    override suspend fun fetchUserSettings(): APIResult<UserSettingVO> =
        makeAuthorizedRequest { accountServiceApi.fetchUserSettings() }

    /**
     * Clears the stored token instead of refreshing it. The return type is inferred from
     * clearToken.
     */
    override suspend fun updateTokens() = tokenUpdateController.clearToken()

    override suspend fun uploadFile(file: File): APIResult<Unit> {
        // Every upload is labelled image/jpg, whatever the file's actual extension.
        val mediaType = "image/jpg".toMediaType()
        val requestBody = file.asRequestBody(mediaType)
        // The file's name is used as the form part name, and the filename argument is null.
        val multipartBody = MultipartBody.Part.createFormData(file.name, null, requestBody)
        return makeAuthorizedRequest { accountServiceApi.uploadFile(multipartBody) }
    }
}
