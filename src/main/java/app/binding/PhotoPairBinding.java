/*
 * Binds two photo views with no wrapping layout; the first photo view itself serves as the root.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;

public final class PhotoPairBinding implements ViewBinding {
    @NonNull
    public final PhotoView firstPhoto;
    @NonNull
    public final PhotoView secondPhoto;

    public PhotoPairBinding(@NonNull PhotoView firstPhoto, @NonNull PhotoView secondPhoto) {
        this.firstPhoto = firstPhoto;
        this.secondPhoto = secondPhoto;
    }

    /**
     * Returning firstPhoto means anything attaching this binding to a parent attaches that view.
     */
    @Override
    @NonNull
    public View getRoot() {
        return firstPhoto;
    }
}
