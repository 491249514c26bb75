/*
 * Binds a constraint layout with two image views, each stored in a final field by the constructor;
 * getRoot returns the constraint layout.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TwoImageBinding implements ViewBinding {
    @NonNull
    public final AppCompatImageView firstImage;
    @NonNull
    public final AppCompatImageView secondImage;
    @NonNull
    public final ConstraintLayout root;

    /**
     * Both images share one type, so swapping the arguments compiles but exchanges the fields.
     */
    public TwoImageBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView firstImage, @NonNull AppCompatImageView secondImage) {
        this.root = root;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
