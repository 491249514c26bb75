/*
 * Streams generated text into a bot message that is already stored. MappingFlow appends each chunk
 * to the message held in a shared Ref, and debounce passes on only the latest version after 400 ms
 * without a new chunk. MessageSaver then writes that version to the database. Because debounce
 * drops intermediate emissions, the Ref is the one place that always holds the full text. When the
 * stream ends, the message is marked completed, or removed if no text arrived. On any error the
 * message is removed and the error is rethrown.
 */
package chat.repository

import app.chat.ChatMessage
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.debounce

/**
 * Patches scheduled message with generated text. Modifies original message if text was generated
 * or deletes if generation failed.
 */
class FillBotMessageWithText(
  private val message: ChatMessage,
  private val flow: Flow<String>,
  private val repository: ChatRepositoryImpl,
) {
  suspend operator fun invoke() {
    val fullMessage = Ref.ObjectRef<ChatMessage>()
    fullMessage.element = message

    try {
      MappingFlow(flow, fullMessage)
        .debounce(400)
        .collect(MessageSaver(repository = repository))

      // The Ref holds every appended chunk, so chunks "Hi" and " there" leave the text "Hi there".
      with(fullMessage.element!!) {
        if (text.isEmpty()) {
          repository.localDataSource.removeById(id)
        } else {
          val updated = copy(isCompleted = true)
          repository.localDataSource.updateMessage(updated)
        }
      }
    } catch (e: Throwable) {
      repository.localDataSource.removeById(fullMessage.element!!.id)
      // Rethrown so that failures and cancellation still reach the caller after the cleanup.
      throw e
    }
  }

  /** Appends each received text chunk to the message kept in [ref] and emits the result. */
  private class MappingFlow(
    private val flow: Flow<String>,
    private val ref: Ref.ObjectRef<ChatMessage>,
  ) : Flow<ChatMessage> {
    override suspend fun collect(collector: FlowCollector<ChatMessage>) {
      flow.collect(MappingCollector(collector, ref))
    }

    private class MappingCollector(
      private val downstream: FlowCollector<ChatMessage>,
      private val ref: Ref.ObjectRef<ChatMessage>,
    ) : FlowCollector<String> {
      override suspend fun emit(value: String) {
        val message = ref.element!!
        val updated = message.copy(text = message.text + value)
        ref.element = updated
        downstream.emit(updated)
      }
    }
  }

  private class MessageSaver(
    private val repository: ChatRepositoryImpl,
  ) : FlowCollector<ChatMessage> {
    override suspend fun emit(value: ChatMessage) {
      repository.localDataSource.updateMessage(message = value)
    }
  }
}
