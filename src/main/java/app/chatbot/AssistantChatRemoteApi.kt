/*
 * Sends a chat request to the assistant endpoint over HttpURLConnection and returns the streamed
 * reply as a Flow of text lines. sendChat wraps streamChat in makeAuthorizedRequest with
 * forceUpdateAccessToken set to false. streamChat reads the stored token, serializes the request
 * to JSON, signs a prefix of the body, writes the body and suspends until the response code is
 * known. A 200 reply resumes the coroutine with a cold flow that reads the body line by line on
 * Dispatchers.IO. Any other code resumes it with ChatBotApiException, which carries the error
 * body, the request id and the URL.
 */
package app.chatbot

import app.auth2.AuthorizedRequests
import app.auth2.TokenStorage
import app.auth2.TokenUpdateController
import app.network.BackendHost
import exception.ChatBotApiException
import exception.TokenMissingException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.text.Charsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.json.Json
import timber.log.Timber
import coin.identifier.api.Result
import app.random.NameProvider
import app.random.SessionFactory
import app.random.TokenProvider
import request.ChatRequest

/**
 *Класс для запросов к api чата с ассистентом
 */
class AssistantChatRemoteApi(
    override val tokenUpdateController: TokenUpdateController,
    private val tokenStorage: TokenStorage,
    private val jsonMapper: Json,
    private val userAgentProvider: NameProvider,
    private val requestIdProvider: TokenProvider,
    private val xSignatureProvider: SessionFactory,
) : AssistantChatApi, AuthorizedRequests {

    /**
     *Поток запросов к ассистенту
     */
    override suspend fun sendChat(
        request: ChatRequest,
    ): Result<Flow<String>> =
        makeAuthorizedRequest(
            forceUpdateAccessToken = false,
            block = {
                streamChat(request)
            }
        )

    /**
     *Запрос к ассистенту
     */
    private suspend fun streamChat(
        request: ChatRequest,
    ): Flow<String> {

        val res = "https://api.service.example/assistant/chat";
        // A missing token throws TokenMissingException inside the block given to
        // makeAuthorizedRequest, before any connection is opened.
        val tokens = tokenStorage.getToken() ?: throw TokenMissingException()
        val url = URL(BackendHost.url(res))
        val json = jsonMapper.encodeToString(ChatRequest.serializer(), request)
        // The same byte array is both signed and written, so the signed bytes are the start of the
        // bytes the server receives.
        val bytes = json.toByteArray()
        val reqId = requestIdProvider.getToken();
        // At most the first 12288 bytes are signed. A 20000-byte body is signed over bytes 0 to
        // 12287, while a 500-byte body is signed whole.
        val xSignatureBody = if (bytes.size > 12288) bytes.take(12288).toByteArray() else bytes
        // The bearer value is used both as the authorization header and as input to the signature.
        val p = "Bearer %s".format(tokens.token)

        // Setup, the body write and the status read all run synchronously inside this block, so
        // the caller's thread blocks until the response code arrives.
        return suspendCancellableCoroutine { continuation ->
            val urls = (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                // Both timeouts are two minutes, which is 120000 ms.
                connectTimeout =
                    TimeUnit.MINUTES.toMillis(2L)
                        .toInt()

                readTimeout = TimeUnit.MINUTES.toMillis(2L).toInt()


                // When createSession returns null, the two signature headers below are left out.
                val xSignature = xSignatureProvider.createSession(null, p, "POST", "/assistant/chat", xSignatureBody)

                setRequestProperty("Content-Type", "application/json")
                setRequestProperty("Accept", "text/event-stream")
                setRequestProperty("User-Agent", userAgentProvider.getName())
                setRequestProperty("x-request-id", reqId)
                setRequestProperty("authorization", p)

                xSignature?.let {
                    setRequestProperty("x-usr-ts", it.userTs)
                    setRequestProperty("x-signature", it.signature)

                }

                doInput = true
                // doOutput must be set before outputStream is used to write the POST body.
                doOutput = true
            }

            // Обрыв соединения при отмене корутины
            continuation.invokeOnCancellation { urls.disconnect() }

            Timber.tag("StreamHttpLogging").d("${urls.requestMethod}: ${urls.url}")
            urls.requestProperties.forEach { (key, values) ->
                // Токен авторизации не пишется в лог
                val value = if ("authorization".equals(key, ignoreCase = true)) "***" else values.firstOrNull().toString()
                Timber.tag("StreamHttpLogging").d("Header: $key: $value")
            }
            Timber.tag("StreamHttpLogging").d("body:")
            Timber.tag("StreamHttpLogging").d(json)
            urls.outputStream.write(bytes)
            // Reading responseCode finishes the request and waits for the status line. Later reads
            // return the same code.
            Timber.tag("StreamHttpLogging").d("--> ${urls.responseCode} ${urls.requestMethod}: ${urls.url}")
            urls.headerFields.forEach { (key, values) ->
                Timber.tag("StreamHttpLogging").d("Header: $key: ${values.firstOrNull().toString()}")
            }

            // Only exactly 200 counts as success. A 201 or 204 goes to the error path.
            if (urls.responseCode == HttpURLConnection.HTTP_OK) {
                continuation.resume(
                    flow {
                        // The body is read only when the flow is collected. Every raw line is
                        // emitted, empty ones included, and useLines closes the reader at the end
                        // or on an exception.
                        urls.inputStream.bufferedReader(Charsets.UTF_8).useLines { lines ->
                            lines.forEach { emit(it) }
                        }
                    }.flowOn(Dispatchers.IO)
                )
            } else {
                // A null errorStream gives an empty errorBody.
                val error = ChatBotApiException(
                    code = urls.responseCode, errorBody = urls.errorStream?.bufferedReader(
                        Charsets.UTF_8
                    )?.use { it.readText() } ?: "", requestId = reqId, requestMethod = urls.requestMethod, url = urls.url.toString()
                )
                // On this path the connection is closed before the exception is delivered.
                urls.disconnect()
                continuation.resumeWithException(error)
            }
        }
    }
}
