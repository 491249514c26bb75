/*
 * Click listener with four behaviors chosen by kind. Kind 0 forwards to
 * CaptureCoinsFragment.onCloseClicked. Kind 1 clears the CoinCollectionFragment view model's
 * selection. Kind 2 replays a click on a DialogActionBinding's primary button. Any other kind
 * sends a chat message from a ChatBotChatFragment, keeping the launched Job in the view model's
 * scope field. That stored Job is what later clicks check before starting another send.
 */
package app.identification;

import android.view.View;

import androidx.lifecycle.ViewModelKt;

import app.addcoin.AddCoinSourceOptionsFragment;
import app.chat.message.ChatMessage;
import app.chatbot.chat.ChatBotChatViewModel;
import app.chatbot.chat.SendMessageCoroutine;
import app.ui.binding4.DialogActionBinding;

import coin.collection.ui.CoinCollectionFragment;
import coin.identifier.features.chatbot.ui.analytic.IChatBotAnalyticEventsTracker;
import coin.identifier.features.chatbot.ui.chat.ChatBotChatFragment;

import java.util.Collection;
import java.util.Iterator;

import jobs.AsyncBuilder;
import jobs.Job;

import kotlin.collections.CollectionsKt;

import reflect.KProperty;

import remote.ConnectionError;

public final class MultiActionClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public MultiActionClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void onClick(View view) {
        ChatBotChatViewModel viewModel2;
        switch (kind) {
            case 0:
                KProperty[] delegatedProperties = CaptureCoinsFragment.delegatedProperties;
                ((CaptureCoinsFragment) target).onCloseClicked();
                break;
            case 1:
                KProperty[] delegatedProperties2 = CoinCollectionFragment.delegatedProperties;
                ((CoinCollectionFragment) target).getViewModel().clearSelection();
                break;
            case 2:
                KProperty[] kPropertyArr = AddCoinSourceOptionsFragment.propertyRefs;
                ((DialogActionBinding) target).primaryButton.performClick();
                break;
            default:
                KProperty[] kPropertyArr2 = ChatBotChatFragment.propertyDelegates;
                ChatBotChatFragment chatBotChatFragment = (ChatBotChatFragment) target;
                viewModel2 = chatBotChatFragment.getViewModel();
                Job job = viewModel2.scope;
                // Ignore the click while a message is still being sent.
                if (job == null || !job.isActive()) {
                    // With no connection, a ConnectionError is shown and nothing is sent or
                    // tracked.
                    if (!viewModel2.networkStateManager.isConnected()) {
                        viewModel2.showError(new ConnectionError(null));
                    } else {
                        IChatBotAnalyticEventsTracker.SentMessageType sentMessageType = IChatBotAnalyticEventsTracker.SentMessageType.CUSTOM;
                        Iterable value = (Iterable) viewModel2.chatItems.state.getValue();
                        // An empty Collection skips the loop entirely; an Iterable that is not a
                        // Collection is walked even when it turns out to be empty.
                        boolean z = value instanceof Collection;
                        int i = 0;
                        // Count the user's own messages so far.
                        if (!z || !((Collection) value).isEmpty()) {
                            Iterator it = value.iterator();
                            while (it.hasNext()) {
                                // Only UserMessage items raise i. If the count ever wraps past the
                                // int maximum and turns negative, throwCountOverflow throws
                                // instead of reporting a wrong number.
                                if ((((ChatMessage) it.next()) instanceof ChatMessage.UserMessage) && (i = i + 1) < 0) {
                                    CollectionsKt.throwCountOverflow();
                                    throw null;
                                }
                            }
                        }
                        // The tracked count includes the message being sent now: with 2 earlier
                        // user messages it reports 3.
                        viewModel2.analyticsTracker.trackSentMessage(sentMessageType, i + 1);
                        // Storing the new Job makes the next click see an active job and skip
                        // sending until this one finishes.
                        viewModel2.scope = AsyncBuilder.launch(ViewModelKt.getViewModelScope(viewModel2), null, null, new SendMessageCoroutine(null, viewModel2), 3);
                    }
                }
                break;
        }
    }
}
