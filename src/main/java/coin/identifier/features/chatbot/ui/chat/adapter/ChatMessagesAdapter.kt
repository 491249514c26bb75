/*
 * Shows a chat's messages in a RecyclerView, with one layout per message class. ListAdapter diffs
 * each submitted list against the previous one through MessageDiffCallback, so a bot message with
 * the same id but changed content is rebound in place. Bot text loses its bracketed source markers
 * before display. A suggestion row hands its bound message to the constructor's callback when
 * tapped.
 */
package coin.identifier.features.chatbot.ui.chat.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.chat.message.ChatMessage
import app.navigation2.resolve
import databinding.BotMessageBinding
import databinding.SuggestionBinding
import databinding.UserMessageBinding
import org.commonmark.parser.Parser
import org.commonmark.renderer.text.TextContentRenderer
import viewext.bindText
import viewext.getLayoutInflater

/**
 * The chat's messages: the bot's (the intro and the answers), the user's, and the suggestions under the intro,
 * which send themselves when tapped. Written for the chat screen: the tree's ui.chatbot.adapter.ChatMessageAdapter
 * renders Markdown through an inlined old Markdown library whose parser internals commonmark 0.24 no longer has; here
 * a completed answer's Markdown is rendered to plain text with commonmark.
 */
class ChatMessagesAdapter(
    private val onUserSuggestionClicked: (ChatMessage.UserSuggestionMessage) -> Unit,
) : ListAdapter<ChatMessage, RecyclerView.ViewHolder>(MessageDiffCallback()) {

    /**
     * Built once per adapter and reused on every bind of a completed answer.
     */
    private val markdownParser = Parser.builder().build()
    private val textRenderer = TextContentRenderer.builder().build()

    /**
     * The numbers 1, 2 and 3 are the keys that onCreateViewHolder switches on; changing one here
     * needs the same change there.
     */
    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is ChatMessage.BotMessage -> 1
        is ChatMessage.UserSuggestionMessage -> 2
        is ChatMessage.UserMessage -> 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = parent.getLayoutInflater()
        return when (viewType) {
            1 -> BotMessageViewHolder(BotMessageBinding.inflate(inflater, parent, false))
            2 -> UserSuggestionViewHolder(SuggestionBinding.inflate(inflater, parent, false))
            3 -> UserMessageViewHolder(UserMessageBinding.inflate(inflater, parent, false))
            else -> throw IllegalArgumentException("Unknown viewType=$viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BotMessageViewHolder -> {
                val item = getItem(position) as ChatMessage.BotMessage
                val binding = holder.binding
                // The text becomes selectable only once an answer is complete, and never for the
                // intro.
                binding.chatBotMessageText.setTextIsSelectable(!item.isIntro && item.isCompleted)
                binding.dateTimeLabel.bindText(item.dateTime)
                val text = item.text.resolve(binding.root.context).toString()
                // The typing indicator shows while the answer has no text yet.
                binding.typingAnimationView.visibility = if (!item.isCompleted && text.isEmpty()) View.VISIBLE else View.GONE
                // The answer's source markers (【...】) are not shown.
                val cleaned = text.replace(Regex("【/?.*?】"), "")
                // While an answer is incomplete, or for the intro, the cleaned text is shown as
                // is. A completed answer is parsed and rendered, so "**Gold** coin" becomes "Gold
                // coin"; if rendering yields an empty string, the cleaned text is shown instead.
                binding.chatBotMessageText.text =
                    if (!item.isCompleted || item.isIntro) cleaned
                    else textRenderer.render(markdownParser.parse(cleaned)).ifEmpty { cleaned }
            }
            is UserSuggestionViewHolder -> {
                val item = getItem(position) as ChatMessage.UserSuggestionMessage
                // The holder keeps the bound message, so its single click listener, set in init,
                // sends whichever suggestion the recycled row shows now.
                holder.item = item
                holder.binding.suggestionText.text = item.text
            }
            is UserMessageViewHolder -> {
                val item = getItem(position) as ChatMessage.UserMessage
                holder.binding.dateTimeLabel.bindText(item.dateTime)
                holder.binding.userMessageText.text = item.text
            }
        }
    }

    class BotMessageViewHolder(val binding: BotMessageBinding) : RecyclerView.ViewHolder(binding.root)

    class UserMessageViewHolder(val binding: UserMessageBinding) : RecyclerView.ViewHolder(binding.root)

    inner class UserSuggestionViewHolder(val binding: SuggestionBinding) : RecyclerView.ViewHolder(binding.root) {
        var item: ChatMessage.UserSuggestionMessage? = null

        init {
            // item is null until the first bind, so a tap before that does nothing.
            binding.root.setOnClickListener { item?.let(onUserSuggestionClicked) }
        }
    }

    /**
     * Rows count as the same item only when both messages are of the same class with equal ids;
     * messages of different classes never match.
     */
    class MessageDiffCallback : DiffUtil.ItemCallback<ChatMessage>() {
        override fun areItemsTheSame(oldItem: ChatMessage, newItem: ChatMessage) = when {
            oldItem is ChatMessage.UserMessage && newItem is ChatMessage.UserMessage -> oldItem.id == newItem.id
            oldItem is ChatMessage.UserSuggestionMessage && newItem is ChatMessage.UserSuggestionMessage -> oldItem.id == newItem.id
            oldItem is ChatMessage.BotMessage && newItem is ChatMessage.BotMessage -> oldItem.id == newItem.id
            else -> false
        }

        /**
         * Content equality is the messages' equals, so when equals reports a difference, for
         * example a bot answer whose text has grown, the row is rebound.
         */
        override fun areContentsTheSame(oldItem: ChatMessage, newItem: ChatMessage) = oldItem == newItem
    }
}
