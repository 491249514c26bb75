/*
 * Holds typed references to the chat screen's views. bind() takes an inflated root, looks up eight
 * child views by id and passes them, with the root, to the constructor. Lookups run in a fixed
 * order and stop at the first one that comes back null, which ends in a NullPointerException
 * naming that id. A root that is not a ConstraintLayout fails at the cast instead. Callers read
 * the public fields and getRoot() after binding; every field is final, so none changes after
 * construction.
 */
package coin.identifier.features.chatbot.ui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.features.chatbot.ui.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the layout fragment_chatbot_chat: the views it holds, found by id in bind().
 */
public final class FragmentChatbotChatBinding implements ViewBinding {
    /**
     * Kept private, so callers reach the root only through getRoot(), which returns it typed as a
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout titleBarLayout;

    @NonNull
    public final MaterialButton backButton;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final MaterialButton addButton;

    @NonNull
    public final RecyclerView messageList;

    @NonNull
    public final LinearLayout bottomPanelLayout;

    @NonNull
    public final AppCompatEditText messageInput;

    @NonNull
    public final MaterialButton sendButton;

    /**
     * Only stores the views it is given and does no lookup of its own, so the fields agree only if
     * the views come from one inflated layout; bind() is the path that supplies them that way.
     */
    public FragmentChatbotChatBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout titleBarLayout, @NonNull MaterialButton backButton, @NonNull TextView statusText, @NonNull MaterialButton addButton, @NonNull RecyclerView messageList, @NonNull LinearLayout bottomPanelLayout, @NonNull AppCompatEditText messageInput, @NonNull MaterialButton sendButton) {
        this.rootView = rootView;
        this.titleBarLayout = titleBarLayout;
        this.backButton = backButton;
        this.statusText = statusText;
        this.addButton = addButton;
        this.messageList = messageList;
        this.bottomPanelLayout = bottomPanelLayout;
        this.messageInput = messageInput;
        this.sendButton = sendButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChatbotChatBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        // A break from this labeled block skips the return and falls through to the throw below,
        // so the constructor is reached only with all eight views found.
        missingId: {
            id = R.id.titleBarLayout;
            LinearLayout titleBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleBarLayout == null) {
                break missingId;
            }
            id = R.id.backButton;
            MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.statusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }
            id = R.id.addButton;
            MaterialButton addButton = ViewBindings.findChildViewById(rootView, id);
            if (addButton == null) {
                break missingId;
            }
            id = R.id.messageList;
            RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
            if (messageList == null) {
                break missingId;
            }
            id = R.id.bottomPanelLayout;
            LinearLayout bottomPanelLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomPanelLayout == null) {
                break missingId;
            }
            id = R.id.messageInput;
            AppCompatEditText messageInput = ViewBindings.findChildViewById(rootView, id);
            if (messageInput == null) {
                break missingId;
            }
            id = R.id.sendButton;
            MaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
            if (sendButton == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ConstraintLayout; any other root type fails
            // here with a ClassCastException, after all the lookups have succeeded.
            return new FragmentChatbotChatBinding((ConstraintLayout) rootView, titleBarLayout, backButton, statusText, addButton, messageList, bottomPanelLayout, messageInput, sendButton);
        }
        // getResourceName gives the full resource name, so with titleBarLayout found but
        // backButton absent the message ends in "id/backButton".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
