/*
 * Declares Retrofit suspend endpoints for account login and the profile; each call suspends until
 * its response is parsed into the declared type.
 */
package app.remote.api

import request.LoginRequest
import request.UpdateProfileNoAvatarRequest
import request.UpdateProfileRequest
import app.coin.response.LoginResponse
import app.coin.response.ProfileResponse
import annotations.TokenRequired
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST

interface AccountApi {

    @POST("/account/login")
    @TokenRequired
    suspend fun login(@Body request: LoginRequest): LoginResponse

    @GET("/account/profile")
    suspend fun getProfile(): ProfileResponse

    @POST("/account/profile")
    suspend fun changeProfile(@Body request: UpdateProfileRequest): ProfileResponse

    /**
     * Posts to the same path as changeProfile and differs only in the request body type.
     */
    @POST("/account/profile")
    suspend fun updateProfile(@Body request: UpdateProfileNoAvatarRequest): ProfileResponse

    @DELETE("/account/profile")
    suspend fun deleteProfile()

}
