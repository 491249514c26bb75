/*
 * Runnable that, once run, posts a second runnable to the chat message list to scroll it, but only
 * when the item list is non-empty and the stored position is inside it.
 */
package app.chatbot.chat;

import coin.identifier.features.chatbot.ui.chat.ChatBotChatFragment;

import coin.identifier.features.chatbot.ui.databinding.FragmentChatbotChatBinding;

import java.util.List;

public final class SuggestionPostRunnable implements Runnable {

    public SuggestionPostRunnable(List list, int i, FragmentChatbotChatBinding binding, ChatBotChatFragment chatBotChatFragmentVar) {
        this.items = list;
        this.position = i;
        this.binding = binding;
        this.fragment = chatBotChatFragmentVar;
    }

    @Override
    public final void run() {
        // With three items, position 2 posts the scroll and position 3 does not; an empty list
        // posts nothing.
        if (!this.items.isEmpty() && this.position < this.items.size()) {
            // Posting queues the scroll on the view's message queue, so it runs after any pending
            // layout.
            this.binding.messageList.post(new ScrollToLastMessageRunnable(this.binding.messageList, this.items));
        }
    }

    public final int position;
    public final List items;
    public final FragmentChatbotChatBinding binding;
    public final ChatBotChatFragment fragment;
}
