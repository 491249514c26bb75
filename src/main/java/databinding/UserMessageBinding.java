/*
 * Binds one user chat message: a LinearLayout root with the message text and its date-time label.
 * inflate() creates the layout and hands it to bind(). bind() finds both children by id, message
 * text first, and throws a NullPointerException naming whichever is missing first.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.app.R;

/**
 * Binding for the layout user_message (chat message written by the user): the views it holds, found by id in bind().
 */
public final class UserMessageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView userMessageText;

    @NonNull
    public final TextView dateTimeLabel;

    /**
     * Takes the views as already found; nothing here checks them, so bind() is the path that
     * guarantees both are non-null.
     */
    public UserMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView userMessageText, @NonNull TextView dateTimeLabel) {
        this.rootView = rootView;
        this.userMessageText = userMessageText;
        this.dateTimeLabel = dateTimeLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Giving inflate the parent supplies layout params from it, while false keeps the view
        // detached until the addView below.
        View root = inflater.inflate(R.layout.user_message, parent, false);
        // Needs a non-null parent whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserMessageBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        // If the message text is found but the label is not, id is left on dateTimeLabel, and the
        // exception names that label.
        missingId: {
            id = R.id.userMessageText;
            TextView userMessageText = ViewBindings.findChildViewById(rootView, id);
            if (userMessageText == null) {
                break missingId;
            }
            id = R.id.dateTimeLabel;
            TextView dateTimeLabel = ViewBindings.findChildViewById(rootView, id);
            if (dateTimeLabel == null) {
                break missingId;
            }

            // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
            return new UserMessageBinding((LinearLayout) rootView, userMessageText, dateTimeLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
