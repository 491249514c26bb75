/*
 * Binds the zoomable gallery page layout, whose root is a single PhotoView. inflate() builds it,
 * adds it to parent when asked, and wraps that root as both photoView and getRoot().
 */
package app.gallery2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import coin.identifier.app.R;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * Binding for the layout item_coin_user_photo_zoom (a page of the user's photos gallery, zoomable):
 * the photo view is the root.
 */
public final class ItemCoinUserPhotoZoomBinding implements ViewBinding {
    @NonNull
    public final PhotoView photoView;

    public ItemCoinUserPhotoZoomBinding(@NonNull PhotoView photoView) {
        this.photoView = photoView;
    }

    @Override
    @NonNull
    public PhotoView getRoot() {
        return photoView;
    }

    @NonNull
    public static ItemCoinUserPhotoZoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the layout's own root rather than parent,
        // which the cast to PhotoView below relies on.
        View root = inflater.inflate(R.layout.item_coin_user_photo_zoom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemCoinUserPhotoZoomBinding((PhotoView) root);
    }
}
