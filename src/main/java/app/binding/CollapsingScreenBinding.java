/*
 * Binds a screen built from a frame holding a collapsing scroll view, a linear content layout and
 * a checked text view. Each view is stored once in a final field; getRoot returns the frame.
 */
package app.binding;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import coin.identifier.core.ui.view.CollapsingScrollView;

public final class CollapsingScreenBinding implements ViewBinding {
    @NonNull
    public final CheckedTextView checkedTextView;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final CollapsingScrollView scrollView;
    @NonNull
    public final FrameLayout rootFrame;

    /**
     * The content layout comes before the scroll view here, the reverse of the field order; call
     * sites must keep to this parameter order.
     */
    public CollapsingScreenBinding(@NonNull FrameLayout rootFrame, @NonNull LinearLayout contentLayout, @NonNull CollapsingScrollView scrollView, @NonNull CheckedTextView checkedTextView) {
        this.rootFrame = rootFrame;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.checkedTextView = checkedTextView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootFrame;
    }
}
