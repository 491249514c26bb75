/*
 * References a layout with two images, named left and right, and one action button, all under a
 * ConstraintLayout root.
 */
package app.ui.binding4;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

public final class ImagePairBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final MaterialButton actionButton;
    @NonNull
    public final ShapeableImageView leftImage;
    @NonNull
    public final ShapeableImageView rightImage;

    /**
     * Assigns the four views as given, with no lookup and no runtime null check. getRoot later
     * returns the same ConstraintLayout as a plain View.
     */
    public ImagePairBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton actionButton, @NonNull ShapeableImageView leftImage, @NonNull ShapeableImageView rightImage) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }


}
