/*
 * Gives typed access to the views of one history row. inflate() builds the row from its layout and
 * hands the result to bind(). bind() finds four required children by id in order and throws on the
 * first one absent. A row inflated elsewhere can be bound by calling bind() directly.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.app.R;

/**
 * Binding for the layout history_item (chat history row (swipe to delete)): the views it holds, found by id in bind().
 */
public final class HistoryItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Typed as a plain View, so callers get only View methods here and must cast for anything more
     * specific.
     */
    @NonNull
    public final View content;

    @NonNull
    public final LinearLayout foreground;

    @NonNull
    public final TextView lastMessageText;

    @NonNull
    public final TextView date;

    public HistoryItemBinding(@NonNull FrameLayout rootView, @NonNull View content, @NonNull LinearLayout foreground, @NonNull TextView lastMessageText, @NonNull TextView date) {
        this.rootView = rootView;
        this.content = content;
        this.foreground = foreground;
        this.lastMessageText = lastMessageText;
        this.date = date;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while attaching nothing lets the parent generate the root's layout
        // params; the attach, if wanted, happens in the explicit addView below.
        View root = inflater.inflate(R.layout.history_item, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HistoryItemBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        missingId: {
            id = R.id.content;
            View content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }
            id = R.id.foreground;
            LinearLayout foreground = ViewBindings.findChildViewById(rootView, id);
            if (foreground == null) {
                break missingId;
            }
            id = R.id.lastMessageText;
            TextView lastMessageText = ViewBindings.findChildViewById(rootView, id);
            if (lastMessageText == null) {
                break missingId;
            }
            id = R.id.date;
            TextView date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }

            // The root is cast to FrameLayout, so a layout whose root has another type throws
            // ClassCastException here.
            return new HistoryItemBinding((FrameLayout) rootView, content, foreground, lastMessageText, date);
        }
        // Converts the failed id into its resource name for the message; getResourceName throws
        // Resources.NotFoundException if the id is unknown to the resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
