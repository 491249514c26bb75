package chat.repository

/** Removes message from chat history and repository. */
class RemoveChatMessageById(
  private val messageId: Long,
  private val repository: ChatRepositoryImpl,
) {
  suspend operator fun invoke() {
    // Deletes the row from the local data source by its id.
    repository.localDataSource.removeById(messageId)
  }
}
