package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBinding;

/**
 * Both rootView and scrollOne are NestedScrollView. The constructor stores them separately and
 * never checks whether they are the same instance.
 */
public final class ScrollTextBinding implements ViewBinding {
    @NonNull
    public final NestedScrollView rootView;

    @NonNull
    public final NestedScrollView scrollOne;

    @NonNull
    public final TextView textBody;

    public ScrollTextBinding(
            @NonNull NestedScrollView rootView,
            @NonNull NestedScrollView scrollOne,
            @NonNull TextView textBody
    ) {
        this.rootView = rootView;
        this.scrollOne = scrollOne;
        this.textBody = textBody;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
