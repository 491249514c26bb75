/*
 * Binds a frame with title, subtitle and detail text views, held in final fields set by the
 * constructor.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DetailTextBinding implements ViewBinding {
    @NonNull
    public final TextView detailText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final FrameLayout rootFrame;

    /**
     * All three text parameters are TextView, so the compiler cannot catch a swapped title,
     * subtitle or detail argument.
     */
    public DetailTextBinding(@NonNull FrameLayout rootFrame, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView detailText) {
        this.rootFrame = rootFrame;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootFrame;
    }
}
