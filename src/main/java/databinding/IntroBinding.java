/*
 * Binds the intro layout, whose root is itself the only view: a TextView with no children to look
 * up. inflate() inflates the root and attaches it when asked, and bind() wraps the view after a
 * null check.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.app.R;

/**
 * Binding for the layout intro (explore article intro): the views it holds, found by id in bind().
 */
public final class IntroBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    public IntroBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static IntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.intro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IntroBinding bind(@NonNull View rootView) {
        // With no children to find, this null check is the only validation; a root that is not a
        // TextView fails with a ClassCastException on the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new IntroBinding((TextView) rootView);
    }
}
