/*
 * Holds direct references to an avatar layout's views so callers reach them without lookups; the
 * constraint layout passed to the constructor is what getRoot returns.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

public final class AvatarBinding implements ViewBinding {
    @NonNull
    public final ShapeableImageView avatarImage;
    @NonNull
    public final ConstraintLayout root;

    public AvatarBinding(@NonNull ConstraintLayout root, @NonNull ShapeableImageView avatarImage) {
        this.root = root;
        this.avatarImage = avatarImage;
    }

    /**
     * Returns the same root on every call, since the field is final and set only in the
     * constructor.
     */
    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
