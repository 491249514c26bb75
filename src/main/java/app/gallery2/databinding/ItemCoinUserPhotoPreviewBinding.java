/*
 * Binds the gallery thumbnail layout, whose root is a single ImageView. inflate() builds it, adds
 * it to parent when asked, and wraps that root as both imageView and getRoot().
 */
package app.gallery2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import coin.identifier.app.R;

/**
 * Binding for the layout item_coin_user_photo_preview (a thumbnail in the user's photos gallery strip):
 * the image view is the root.
 */
public final class ItemCoinUserPhotoPreviewBinding implements ViewBinding {
    @NonNull
    public final ImageView imageView;

    public ItemCoinUserPhotoPreviewBinding(@NonNull ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return imageView;
    }

    @NonNull
    public static ItemCoinUserPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the layout's own root rather than parent,
        // which the cast to ImageView below relies on.
        View root = inflater.inflate(R.layout.item_coin_user_photo_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemCoinUserPhotoPreviewBinding((ImageView) root);
    }
}
