/*
 * A frame wrapping exactly one text view; both are stored in final fields and the frame is what
 * getRoot returns to callers.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FramedTextBinding implements ViewBinding {
    @NonNull
    public final TextView textView;
    @NonNull
    public final FrameLayout rootFrame;

    public FramedTextBinding(@NonNull FrameLayout rootFrame, @NonNull TextView textView) {
        this.rootFrame = rootFrame;
        this.textView = textView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootFrame;
    }
}
