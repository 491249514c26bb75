/*
 * Uploads a photo part as a collection image and returns the name the response gives it.
 */
package app.chatbot

import okhttp3.MultipartBody

internal suspend fun RemoteApiManagerImpl.uploadCoinUserPhoto(photoPart: MultipartBody.Part): String {
    // A null name in the response throws IllegalArgumentException instead of returning null.
    return coinServiceApi.uploadCollectionImage(part = photoPart).name
        ?: throw IllegalArgumentException("No name in response for uploaded file")
}
