/*
 * Sends a profile update without avatar data to the account service's update call.
 */
package app.chatbot

import request.UpdateProfileNoAvatarRequest

internal suspend fun RemoteApiManagerImpl.updateProfile(profileUpdate: UpdateProfileNoAvatarRequest) = accountServiceApi.updateProfile(profileUpdate)
