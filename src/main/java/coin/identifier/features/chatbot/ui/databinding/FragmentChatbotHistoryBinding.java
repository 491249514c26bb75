/*
 * Holds typed references to the chat history screen's views. bind() finds the title bar, the
 * history list, the empty-state subtitle and the empty-state group under the root, and hands them
 * to the constructor. The first lookup that returns null ends the search with a
 * NullPointerException naming that id, so only a full set of views yields a binding.
 */
package coin.identifier.features.chatbot.ui.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.core.ui.view.TitleBarView;
import coin.identifier.features.chatbot.ui.R;

/**
 * Binding for the layout fragment_chatbot_history: the views it holds, found by id in bind().
 */
public final class FragmentChatbotHistoryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TitleBarView titleBar;

    @NonNull
    public final RecyclerView chatHistoryList;

    @NonNull
    public final TextView emptyHistorySubtitle;

    /**
     * A ConstraintLayout Group, whose visibility carries over to the views it references, so
     * callers can show or hide the empty state as one unit.
     */
    @NonNull
    public final Group emptyHistoryGroup;

    public FragmentChatbotHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull TitleBarView titleBar, @NonNull RecyclerView chatHistoryList, @NonNull TextView emptyHistorySubtitle, @NonNull Group emptyHistoryGroup) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.chatHistoryList = chatHistoryList;
        this.emptyHistorySubtitle = emptyHistorySubtitle;
        this.emptyHistoryGroup = emptyHistoryGroup;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same root that was passed to bind(), typed as ConstraintLayout.
        return rootView;
    }

    @NonNull
    public static FragmentChatbotHistoryBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        // The lookup order decides which id is reported when several are absent: with both
        // chatHistoryList and emptyHistoryGroup missing, the message names chatHistoryList.
        missingId: {
            id = R.id.titleBar;
            TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            id = R.id.chatHistoryList;
            RecyclerView chatHistoryList = ViewBindings.findChildViewById(rootView, id);
            if (chatHistoryList == null) {
                break missingId;
            }
            id = R.id.emptyHistorySubtitle;
            TextView emptyHistorySubtitle = ViewBindings.findChildViewById(rootView, id);
            if (emptyHistorySubtitle == null) {
                break missingId;
            }
            id = R.id.emptyHistoryGroup;
            Group emptyHistoryGroup = ViewBindings.findChildViewById(rootView, id);
            if (emptyHistoryGroup == null) {
                break missingId;
            }

            // Casts the root to ConstraintLayout, so a layout with another root type throws
            // ClassCastException here.
            return new FragmentChatbotHistoryBinding((ConstraintLayout) rootView, titleBar, chatHistoryList, emptyHistorySubtitle, emptyHistoryGroup);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
