package chatbot.hint

/** The chat bot hint's shown flag (ChatbotHintStore). */
interface ChatbotHintRepository {

    suspend fun setHintShown()

    /** Reads the flag: true once setHintShown ran. */
    suspend fun resetHintShown(): Boolean
}
