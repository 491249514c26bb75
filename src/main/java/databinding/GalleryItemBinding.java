package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.app.R;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * Binding for the layout gallery_item (page of the photo gallery): the views it holds, found by id in bind().
 */
public final class GalleryItemBinding implements ViewBinding {
    @NonNull
    private final PhotoView rootView;

    public GalleryItemBinding(@NonNull PhotoView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public PhotoView getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleryItemBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new GalleryItemBinding((PhotoView) rootView);
    }
}
