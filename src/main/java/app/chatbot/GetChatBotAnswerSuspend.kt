/*
 * Turns the raw line stream from owner.streamChat into a flow of decoded ChatStreamResponse
 * objects. Invoking the class returns an AnswerFlow. Collecting that flow collects the raw flow
 * through an AnswerFlowCollector, which parses each line and passes only decoded responses to the
 * downstream collector. A "data: " payload that carries an error code is thrown as an exception,
 * which ends the collection. All decoding uses owner.json.
 */
package app.chatbot

import app.coin.response.ChatStreamResponse
import app.coin.response.ErrorResponse
import exception.ChatBotApiException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import remote.RemoteHttpException
import request.ChatRequest

class GetChatBotAnswerSuspend internal constructor(
    private val owner: ChatBotRemoteApiManagerImpl,
    private val request: ChatRequest,
) {

    /**
     * Nothing is parsed here. Each collection of the returned flow runs rawFlow once through a new
     * AnswerFlowCollector.
     */
    suspend operator fun invoke(): Flow<ChatStreamResponse> {
        val rawFlow = owner.streamChat(request)

        return AnswerFlow(
            flow = rawFlow,
            owner = owner,
        )
    }

    class AnswerFlow(
        private val flow: Flow<String>,
        private val owner: ChatBotRemoteApiManagerImpl
    ) : Flow<ChatStreamResponse> {
        /**
         * The caller's collector is wrapped, so every raw line passes through
         * AnswerFlowCollector.emit before anything reaches downstream.
         */
        override suspend fun collect(collector: FlowCollector<ChatStreamResponse>) {
            flow.collect(
                AnswerFlowCollector(
                    downstream = collector,
                    owner = owner,
                )
            )
        }

        class AnswerFlowCollector(
            private val downstream: FlowCollector<ChatStreamResponse>,
            private val owner: ChatBotRemoteApiManagerImpl,
        ) : FlowCollector<String> {
            /**
             * Example: "data: {...}" is stripped to "{...}" and decoded. "data: x" and "event: x"
             * both become null and are dropped.
             */
            override suspend fun emit(value: String) {
                var jsonStr: String = value
                val answer: ChatStreamResponse? = when {
                    jsonStr.startsWith(prefix = "data: ") -> {
                        // 6 is the length of "data: ", so only the payload is left.
                        jsonStr = jsonStr.substring(startIndex = 6)
                        // The error check runs before the "{" check. A payload containing "code":
                        // is never decoded as a ChatStreamResponse.
                        if (jsonStr.contains(other = """"code":""")) {
                            // runCatching turns a failed error decode into null, which selects the
                            // second exception below.
                            val errorRes = runCatching {
                                owner.json.decodeFromString(ErrorResponse.serializer(), jsonStr)
                            }
                                .getOrNull()
                            if (errorRes != null) {
                                // A missing code is reported as 0.
                                throw ChatBotApiException(
                                    code = errorRes.code ?: 0,
                                    message = errorRes.message
                                )
                            } else {
                                // The payload is not a valid ErrorResponse, so the raw text is
                                // kept as errorBody.
                                throw RemoteHttpException(
                                    code = 0,
                                    remoteMessage = null,
                                    errorBody = jsonStr,
                                    remoteCause = null,
                                )
                            }
                        } else if (jsonStr.startsWith("{")) {
                            // A decode failure here is not caught and propagates out of collect.
                            owner.json.decodeFromString(ChatStreamResponse.serializer(), jsonStr)
                        } else {
                            null
                        }
                    }

                    else -> null
                }
                // Null results are skipped, so downstream only sees decoded responses.
                if (answer != null) {
                    downstream.emit(value = answer)
                }
            }
        }
    }

}
