package app.ui.binding3;

import androidx.viewbinding.ViewBinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import coin.identifier.core.ui.view.TitleBarView;

import com.google.android.material.button.MaterialButton;

public final class TitleBarBinding implements ViewBinding {
    @NonNull public final MaterialButton button;
    @NonNull public final LinearLayout container;
    @NonNull public final TitleBarView titleBar;
    @NonNull public final TextView textView;

    /**
     * Parameter order (titleBar, button, textView, container) differs from field order; a
     * MaterialButton also fits the TextView parameter, so keep those two apart.
     */
    public TitleBarBinding(@NonNull TitleBarView titleBar, @NonNull MaterialButton button, @NonNull TextView textView, @NonNull LinearLayout container) {
        this.titleBar = titleBar;
        this.button = button;
        this.textView = textView;
        this.container = container;
    }

    /** The back button, under the name the title bar reads. */
    public @NonNull MaterialButton getIncButton() {
        return button;
    }

    /** The title text. */
    public @NonNull TextView getTitle() {
        return textView;
    }

    /** The row that holds the back button, the title and the actions. */
    public @NonNull LinearLayout getTitleBarContainer() {
        return container;
    }

    public @NonNull @Override View getRoot() {
        return this.titleBar;
    }
}
