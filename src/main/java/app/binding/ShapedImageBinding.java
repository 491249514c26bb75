/*
 * Binds a constraint layout containing two plain image views and one shapeable image view. Views
 * are fixed at construction in final fields; getRoot returns the constraint layout.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

public final class ShapedImageBinding implements ViewBinding {
    @NonNull
    public final AppCompatImageView firstImage;
    @NonNull
    public final AppCompatImageView secondImage;
    @NonNull
    public final ShapeableImageView shapedImage;
    @NonNull
    public final ConstraintLayout root;

    /**
     * firstImage and secondImage share a type, so their order here alone decides which field
     * receives which view.
     */
    public ShapedImageBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView firstImage, @NonNull AppCompatImageView secondImage, @NonNull ShapeableImageView shapedImage) {
        this.root = root;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.shapedImage = shapedImage;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
