/*
 * Gives the chat's bot message row typed access to its text, typing animation and time label.
 * inflate() builds the row from its layout and hands the root to bind(). bind() finds the three
 * views in a fixed order and either returns a complete binding or throws naming the missing id.
 * getRoot() returns the row's LinearLayout root, ready to add to a list or parent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.app.R;
import com.airbnb.lottie.LottieAnimationView;

/**
 * Binding for the layout bot_message (chat message of the coin assistant): the views it holds, found by id in bind().
 */
public final class BotMessageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView chatBotMessageText;

    @NonNull
    public final LottieAnimationView typingAnimationView;

    @NonNull
    public final TextView dateTimeLabel;

    public BotMessageBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView chatBotMessageText, @NonNull LottieAnimationView typingAnimationView, @NonNull TextView dateTimeLabel) {
        this.rootView = rootView;
        this.chatBotMessageText = chatBotMessageText;
        this.typingAnimationView = typingAnimationView;
        this.dateTimeLabel = dateTimeLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BotMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToParent false lets the parent supply layout params without adding
        // the view. The add, if asked for, happens next, so parent must not be null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.bot_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BotMessageBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        missingId: {
            id = R.id.chatBotMessageText;
            // The lookup starts at the root's children, so an id on the root itself is not found.
            // A view of another class under this id throws ClassCastException on assignment.
            AppCompatTextView chatBotMessageText = ViewBindings.findChildViewById(rootView, id);
            if (chatBotMessageText == null) {
                break missingId;
            }
            id = R.id.typingAnimationView;
            LottieAnimationView typingAnimationView = ViewBindings.findChildViewById(rootView, id);
            if (typingAnimationView == null) {
                break missingId;
            }
            id = R.id.dateTimeLabel;
            TextView dateTimeLabel = ViewBindings.findChildViewById(rootView, id);
            if (dateTimeLabel == null) {
                break missingId;
            }

            // The root is cast only after all three lookups succeed. A root of a different type
            // throws ClassCastException.
            return new BotMessageBinding((LinearLayout) rootView, chatBotMessageText, typingAnimationView, dateTimeLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
