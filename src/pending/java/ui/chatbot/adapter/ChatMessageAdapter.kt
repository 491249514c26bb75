/*
 * Shows a chat conversation in a RecyclerView with three kinds of row: bot messages, user messages
 * and tappable suggestions. getItemViewType picks a number for each item and onCreateViewHolder
 * builds the matching holder. Both onBindViewHolder overloads hand off to bindItem, which reads
 * the item at that position and fills the holder's binding. A bot message shows a typing
 * indicator, then plain text while it streams, and finally markdown rendered into spans once it is
 * complete. MessageDiffCallback lets ListAdapter match items by subtype and id, and reports bot
 * completion or text changes as payloads.
 */
package ui.chatbot.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.PrecomputedTextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import coin.identifier.features.chatbot.ui.chat.ChatBotChatFragment.SuggestionSelectedHandler
import databinding.BotMessageBinding
import databinding.SuggestionBinding
import databinding.UserMessageBinding
import delegate.fastLazy
import viewext.bindText
import viewext.getLayoutInflater
import java.util.Collections
import markdown.MarkdownParser
import app.chat.message.ChatMessage
import org.commonmark.internal.DocumentParser
import org.commonmark.internal.InlineParserContextImpl
import org.commonmark.internal.InlineParserImpl
import org.commonmark.node.Node
import properties.PropertyDelegates
import render.MarkdownConfiguration
import render.SpannableBuilder
import render.SpannableRenderer
import app.navigation2.resolve
import app.util.FirebaseAuthMapper
import util.RenderProps

class ChatMessageAdapter(
    context: Context,
    private val onUserSuggestionClicked: SuggestionSelectedHandler
) : ListAdapter<ChatMessage, RecyclerView.ViewHolder>(MessageDiffCallback()) {

    /**
     * Built once from the constructor context and passed to every bot holder, so all bot rows
     * share the same plugins and render factories.
     */
    private val markdownParser = MarkdownParser(context)

    sealed class ChatItemViewHolder<T : ChatMessage>(binding: ViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        // Holds the item last passed to setItem, which bindItem calls on every bind before it
        // fills any view.
        var itemModel: T by PropertyDelegates.fastLazy()

        fun setItem(item: T) {
            itemModel = item
        }
    }

    /**
     * Receives change payloads, such as the strings from MessageDiffCallback.getChangePayload, and
     * passes them on to bindItem with the position.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        (holder as ChatItemViewHolder<*>).bindItem(position, payloads)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ChatItemViewHolder<*>).bindItem(position)
    }

    /**
     * Each branch casts getItem(position) to the subtype its holder expects, so an item whose type
     * disagrees with the holder's view type throws ClassCastException.
     */
    private fun ChatItemViewHolder<*>.bindItem(position: Int, payloads: List<Any> = emptyList()) {
        when (this) {
            is BotMessageViewHolder -> {
                val item = getItem(position) as ChatMessage.BotMessage
                setItem(item)
                // Selection is allowed only for completed, non-intro messages, so text that is
                // still changing cannot be selected.
                binding.chatBotMessageText.setTextIsSelectable(!item.isIntro && item.isCompleted)
                binding.dateTimeLabel.bindText(item.dateTime)

                // The text is resolved against the row's context and turned into a String before
                // the empty check and the cleanup below.
                val resolvedText = resolve(item.text, binding.root.context).toString()

                // The indicator appears only while a message is incomplete and still empty; a
                // completed message with empty text takes the else branch instead.
                if (!item.isCompleted && resolvedText.isEmpty()) {
                    binding.typingAnimationView.visibility = View.VISIBLE
                    binding.chatBotMessageText.text = ""
                } else {
                    binding.typingAnimationView.visibility = View.GONE
                    // Removes each lazily matched segment from 【 to the next 】, brackets included,
                    // e.g. "a【x】b" becomes "ab".
                    val cleaned = resolvedText.replace(Regex("【/?.*?】"), "")

                    // Streaming and intro messages are shown as plain, unparsed text whose layout
                    // is precomputed through PrecomputedTextCompat; only completed non-intro
                    // messages go through the full markdown render.
                    if (!item.isCompleted || item.isIntro) {
                        binding.chatBotMessageText.setTextFuture(
                            PrecomputedTextCompat.getTextFuture(
                                cleaned,
                                binding.chatBotMessageText.textMetricsParamsCompat,
                                null
                            )
                        )
                    } else {
                        // Uses this holder's parser, which is the same instance the adapter
                        // created.
                        manipulateChatText(this.markdownParser, cleaned, binding.chatBotMessageText)
                        // Posts the layout request so it runs after the spans have been set on the
                        // view.
                        binding.chatBotMessageText.post {
                            binding.chatBotMessageText.requestLayout()
                        }
                    }
                }
            }
            is UserSuggestionViewHolder -> {
                val item = getItem(position) as ChatMessage.UserSuggestionMessage
                setItem(item)
                binding.suggestionText.text = item.text
            }
            is UserMessageViewHolder -> {
                val item = getItem(position) as ChatMessage.UserMessage
                setItem(item)
                binding.dateTimeLabel.bindText(item.dateTime)
                binding.userMessageText.text = item.text
            }
        }
    }

    // Parses the markdown with the configured plugins and sets the rendered spans on the text view.
    private fun manipulateChatText(
        markdownParser: MarkdownParser,
        markdown: String,
        textView: TextView
    ) {
        // The plugins are chained in list order: each processMarkdown receives the previous
        // plugin's output.
        val core = markdownParser.core
        val plugins = core.plugins
        var markdownString: String? = markdown
        for (plugin in plugins) {
            markdownString = plugin.processMarkdown(markdownString)
        }
        val options = core.parser
        // If any plugin returns null, rendering stops with this exception and the text view is
        // left unchanged.
        if (markdownString == null) {
            throw NullPointerException("input must not be null")
        }
        // The parser is built from the configured block parser factories, inline parser factory
        // and delimiter processors.
        val parser = DocumentParser(
            options.blockParserFactories,
            options.inlineParserFactory,
            options.delimiterProcessors
        )
        // Feeds the input line by line; "\r\n" counts as a single line break.
        var lineStart = 0
        while (true) {
            var lineBreak = -1
            for (index in lineStart until markdownString.length) {
                val c = markdownString[index]
                if (c == '\n' || c == '\r') {
                    lineBreak = index
                    break
                }
            }
            if (lineBreak == -1) {
                break
            }
            parser.incorporateLine(markdownString.substring(lineStart, lineBreak))
            lineStart = lineBreak + 1
            // A "\r" followed by "\n" is skipped as one break, e.g. "a\r\nb" feeds "a", and
            // lineStart moves from 2 to 3.
            if (lineStart < markdownString.length && markdownString[lineBreak] == '\r' && markdownString[lineStart] == '\n') {
                lineStart = lineBreak + 2
            }
        }
        // Feeds the text after the last break. For "a\nb", lineStart is 2 and "b" is fed; for
        // "a\n", lineStart equals the length and nothing more is fed; for "abc", lineStart is 0
        // and the whole string is fed.
        if (markdownString.isNotEmpty() && (lineStart == 0 || lineStart < markdownString.length)) {
            parser.incorporateLine(markdownString.substring(lineStart))
        }
        // Block structure must be finalized before inline parsing; each block parser then parses
        // its inline content with one shared inline parser.
        parser.finalizeBlocks(parser.activeBlockParsers)
        val parseContext = InlineParserContextImpl(parser.delimiterProcessors, parser.definitions)
        val inlineParser = InlineParserImpl(parseContext)
        for (blockParser in parser.allBlockParsers) {
            blockParser.parseInlines(inlineParser)
        }

        var node: Node = parser.documentBlockParser.document
        for (transformer in options.transformers) {
            node = transformer.toBlock()
        }
        // Lets each plugin act on the finished parse before rendering.
        for (plugin in plugins) {
            plugin.afterParse()
        }

        val renderFactories = core.renderFactories
        val renderProps = RenderProps()
        renderProps.values = HashMap(3)
        // The render factory pair must hold a SpannableRenderer.Config first and a
        // MarkdownConfiguration second; otherwise these casts throw ClassCastException.
        val config = renderFactories.first as SpannableRenderer.Config
        val blockHandler = FirebaseAuthMapper()
        val builder = SpannableBuilder()
        val nodes = Collections.unmodifiableMap(config.map)
        val configuration = renderFactories.second as MarkdownConfiguration
        val visitor = SpannableRenderer(configuration, renderProps, builder, nodes, blockHandler)
        // The visitor walks the tree and collects the text and span records in the builder.
        node.accept(visitor)

        val spanBuilder = visitor.builder
        // Copies each recorded span onto the plain text with its own start, end and flags.
        var finalText: SpannableStringBuilder = SpannableBuilder.Text(spanBuilder.text)
        for (span in spanBuilder.spans) {
            finalText.setSpan(span.span, span.start, span.end, span.flags)
        }

        // Falls back to the raw text when rendering produced nothing
        if (TextUtils.isEmpty(finalText) && !TextUtils.isEmpty(markdown)) {
            // Falls back to the method's original markdown argument, not the plugin-processed
            // string.
            finalText = SpannableStringBuilder(markdown)
        }

        // Plugin hooks run in order around setText: every beforeSetText, then the text is set as
        // spannable, then every afterSetText.
        for (plugin in plugins) {
            plugin.beforeSetText(textView, finalText)
        }
        textView.setText(finalText, TextView.BufferType.SPANNABLE)
        for (plugin in plugins) {
            plugin.afterSetText(textView)
        }
    }

    /**
     * These numbers must match the branches in onCreateViewHolder; any other value makes it throw
     * IllegalArgumentException.
     */
    override fun getItemViewType(position: Int) = when (val item = getItem(position)) {
        is ChatMessage.BotMessage -> 1
        is ChatMessage.UserMessage -> 3
        is ChatMessage.UserSuggestionMessage -> 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = parent.getLayoutInflater()
        return when (viewType) {
            3 -> UserMessageViewHolder(
                UserMessageBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            1 -> BotMessageViewHolder(
                BotMessageBinding.inflate(
                    inflater,
                    parent,
                    false
                ), markdownParser
            )
            2 -> UserSuggestionViewHolder(
                SuggestionBinding.inflate(
                    inflater,
                    parent,
                    false
                ), onUserSuggestionClicked
            )
            else -> throw IllegalArgumentException(
                "Unknown viewType=$viewType"
            )
        }
    }

    class UserMessageViewHolder(
        val binding: UserMessageBinding
    ) : ChatItemViewHolder<ChatMessage.UserMessage>(binding)

    class BotMessageViewHolder(
        val binding: BotMessageBinding,
        val markdownParser: MarkdownParser
    ) : ChatItemViewHolder<ChatMessage.BotMessage>(binding)

    class UserSuggestionViewHolder(
        val binding: SuggestionBinding,
        onUserSuggestionClicked: SuggestionSelectedHandler
    ) : ChatItemViewHolder<ChatMessage.UserSuggestionMessage>(binding) {
        init {
            // absoluteAdapterPosition can be RecyclerView.NO_POSITION if the holder has left the
            // adapter when the click arrives.
            binding.root.setOnClickListener {
                onUserSuggestionClicked(absoluteAdapterPosition, this)
            }
        }
    }

    class MessageDiffCallback : DiffUtil.ItemCallback<ChatMessage>() {
        /**
         * Items count as the same only if both are the same subtype and have equal ids, so a user
         * message and a bot message with the same id are treated as different items.
         */
        override fun areItemsTheSame(oldItem: ChatMessage, newItem: ChatMessage): Boolean {
            return when {
                oldItem is ChatMessage.UserMessage && newItem is ChatMessage.UserMessage ->
                    oldItem.id == newItem.id
                oldItem is ChatMessage.UserSuggestionMessage && newItem is ChatMessage.UserSuggestionMessage ->
                    oldItem.id == newItem.id
                oldItem is ChatMessage.BotMessage && newItem is ChatMessage.BotMessage ->
                    oldItem.id == newItem.id
                else -> false
            }
        }

        override fun areContentsTheSame(oldItem: ChatMessage, newItem: ChatMessage): Boolean {
            // Relies on ChatMessage's equals, so any difference in any compared field marks the
            // row as changed.
            return oldItem == newItem
        }

        override fun getChangePayload(oldItem: ChatMessage, newItem: ChatMessage): Any? {
            return if(oldItem is ChatMessage.BotMessage && newItem is ChatMessage.BotMessage
                && oldItem.id == newItem.id
            ) {
                // Only bot messages with the same id get a payload, and a change in completion
                // wins over a change in text: if both changed, the payload is "PAYLOAD_COMPLETED".
                // A null payload means a full rebind.
                when {
                    oldItem.isCompleted != newItem.isCompleted -> "PAYLOAD_COMPLETED"
                    oldItem.text != newItem.text -> "PAYLOAD_TEXT"
                    else -> null
                }
            } else null

        }
    }
}
