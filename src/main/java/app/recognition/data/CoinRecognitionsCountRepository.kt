package app.recognition.data

/**
 * How many coin recognitions the user has made (CoinCountStore).
 */
interface CoinRecognitionsCountRepository {

    suspend fun getRecognitionsCount(): Int
}
