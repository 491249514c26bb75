/*
 * Overload sending a full profile request to the account service's change call rather than its
 * update call.
 */
package app.chatbot

import request.UpdateProfileRequest

internal suspend fun RemoteApiManagerImpl.updateProfile(profilePatch: UpdateProfileRequest) = accountServiceApi.changeProfile(profilePatch)
