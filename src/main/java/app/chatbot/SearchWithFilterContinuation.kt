/*
 * Overload of search that sends a group filter to the coin service's group search instead.
 */
package app.chatbot

import request.SearchGroupRequest

internal suspend fun RemoteApiManagerImpl.search(searchFilter: SearchGroupRequest) = coinServiceApi.searchGroup(searchFilter)
