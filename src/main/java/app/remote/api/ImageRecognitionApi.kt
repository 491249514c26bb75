/*
 * Uploads image bytes or multipart image fragments and requests the recognition result; the
 * recognition calls send a timestamp in the x-recognition-ts header.
 */
package app.remote.api

import request.RecognitionResultRequest
import coin.identifier.core.api.model.response.RecognitionResultResponse
import annotations.SignatureRequired
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface ImageRecognitionApi {
    @POST("/images/bytes15k")
    suspend fun uploadImageBytes(@Body body: RequestBody)

    /**
     * Sends one multipart part per call, with the fragment number as fra and the side as sd; no
     * body comes back.
     */
    @Multipart
    @POST("/recognizer/image")
    suspend fun uploadRecognitionImage(
        @Header("x-recognition-ts") ts: Long,
        @Query("fra") fragment: Int,
        @Query("sd") side: String,
        @Part part: MultipartBody.Part
    )

    @POST("/recognizer/result")
    @SignatureRequired
    suspend fun getRecognitionResult(
        @Header("x-recognition-ts") ts: Long,
        @Body body: RecognitionResultRequest
    ): RecognitionResultResponse
}
