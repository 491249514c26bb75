/*
 * Binds a frame that holds an icon image and a text view. The constructor keeps each view in a
 * final field, and getRoot returns the frame so the whole layout can be added to a parent in one
 * step.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class IconTextBinding implements ViewBinding {
    @NonNull
    public final AppCompatImageView iconImage;
    @NonNull
    public final TextView textView;
    @NonNull
    public final FrameLayout rootFrame;

    public IconTextBinding(@NonNull FrameLayout rootFrame, @NonNull AppCompatImageView iconImage, @NonNull TextView textView) {
        this.rootFrame = rootFrame;
        this.iconImage = iconImage;
        this.textView = textView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootFrame;
    }
}
