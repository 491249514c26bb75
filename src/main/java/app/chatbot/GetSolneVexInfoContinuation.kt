package app.chatbot

/**
 * Thin wrapper; the result type is whatever getSolneVex returns.
 */
internal suspend fun RemoteApiManagerImpl.getSolneVexInfo() = coinServiceApi.getSolneVex()
