/*
 * Holds typed references to the user photos gallery dialog's views. bind() finds the two pagers,
 * the dot image and the action button under the root, in that order, and builds the binding from
 * them. The first missing view stops the lookups, and the resource name of its id goes into a
 * NullPointerException message.
 */
package coin.identifier.features.coin_info.ui.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import coin.identifier.app.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the layout dialog_fragment_coin_user_photos_gallery: the views it holds, found by id in bind().
 */
public final class DialogFragmentCoinUserPhotosGalleryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ViewPager2 secondPager;

    @NonNull
    public final ViewPager2 photoPreviewsViewPager;

    @NonNull
    public final AppCompatImageView dot;

    @NonNull
    public final MaterialButton actionButton;

    /**
     * Stores the views as passed, with no check that they share a layout; bind() supplies them
     * from one root.
     */
    public DialogFragmentCoinUserPhotosGalleryBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager2 secondPager, @NonNull ViewPager2 photoPreviewsViewPager, @NonNull AppCompatImageView dot, @NonNull MaterialButton actionButton) {
        this.rootView = rootView;
        this.secondPager = secondPager;
        this.photoPreviewsViewPager = photoPreviewsViewPager;
        this.dot = dot;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentCoinUserPhotosGalleryBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        // A break out of this block is the only way to reach the throw; when all four views are
        // found, the return exits first.
        missingId: {
            id = R.id.secondPager;
            ViewPager2 secondPager = ViewBindings.findChildViewById(rootView, id);
            if (secondPager == null) {
                break missingId;
            }
            id = R.id.photoPreviewsViewPager;
            ViewPager2 photoPreviewsViewPager = ViewBindings.findChildViewById(rootView, id);
            if (photoPreviewsViewPager == null) {
                break missingId;
            }
            id = R.id.dot;
            AppCompatImageView dot = ViewBindings.findChildViewById(rootView, id);
            if (dot == null) {
                break missingId;
            }
            id = R.id.actionButton;
            MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            // Requires the dialog layout's root to be a ConstraintLayout; any other type throws
            // ClassCastException.
            return new DialogFragmentCoinUserPhotosGalleryBinding((ConstraintLayout) rootView, secondPager, photoPreviewsViewPager, dot, actionButton);
        }
        // For example, with secondPager present and photoPreviewsViewPager absent, the message
        // names photoPreviewsViewPager and none of the later views.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
