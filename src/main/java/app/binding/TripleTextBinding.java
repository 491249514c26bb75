/*
 * Binds a frame holding three text views kept in final fields; getRoot returns the frame.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TripleTextBinding implements ViewBinding {
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView thirdText;
    @NonNull
    public final FrameLayout rootFrame;

    /**
     * All three text parameters are TextView, so only their position decides which field each view
     * lands in; a reordered call still compiles.
     */
    public TripleTextBinding(@NonNull FrameLayout rootFrame, @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText) {
        this.rootFrame = rootFrame;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootFrame;
    }
}
