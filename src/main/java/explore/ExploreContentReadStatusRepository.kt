package explore

/**
 * Marks explore content as read (its read mark is kept locally).
 */
interface ExploreContentReadStatusRepository {

    suspend fun markAsRead(contentId: String)
}
