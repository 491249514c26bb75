/*
 * Holds the gallery screen's views for typed access, and every one is required and final. bind()
 * takes a view that is already inflated and looks up each child by id in a fixed order. It returns
 * a binding only when every lookup succeeds. At the first miss it stops and throws a
 * NullPointerException naming that id, and getRoot() returns the same root that was passed in.
 */
package databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import coin.identifier.app.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the layout fragment_gallery (built view by view in gallery.ui.GalleryFragment): the views it holds, found by id in bind().
 */
public final class GalleryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton closeButton;

    @NonNull
    public final TextView counterText;

    /**
     * A ConstraintLayout Group applies its visibility to each view it references, so the
     * navigation views can be hidden or shown together through this one field.
     */
    @NonNull
    public final Group navigationControls;

    @NonNull
    public final AppCompatImageButton nextButton;

    @NonNull
    public final AppCompatImageButton previousButton;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Stores the views exactly as given without checking them; bind() is where each one is found
     * and confirmed non-null first.
     */
    public GalleryBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton closeButton, @NonNull TextView counterText, @NonNull Group navigationControls, @NonNull AppCompatImageButton nextButton, @NonNull AppCompatImageButton previousButton, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.counterText = counterText;
        this.navigationControls = navigationControls;
        this.nextButton = nextButton;
        this.previousButton = previousButton;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleryBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        // Any break from this labelled block skips the return and falls through to the throw
        // below, with id still holding the lookup that failed.
        missingId: {
            id = R.id.closeButton;
            MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            id = R.id.counterText;
            TextView counterText = ViewBindings.findChildViewById(rootView, id);
            if (counterText == null) {
                break missingId;
            }
            id = R.id.navigationControls;
            Group navigationControls = ViewBindings.findChildViewById(rootView, id);
            if (navigationControls == null) {
                break missingId;
            }
            id = R.id.nextButton;
            AppCompatImageButton nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }
            id = R.id.previousButton;
            AppCompatImageButton previousButton = ViewBindings.findChildViewById(rootView, id);
            if (previousButton == null) {
                break missingId;
            }
            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root is cast, so a root of another type fails here with a ClassCastException
            // even after every child was found.
            return new GalleryBinding((ConstraintLayout) rootView, closeButton, counterText, navigationControls, nextButton, previousButton, viewPager);
        }
        // getResourceName gives the full "package:type/entry" form, so a missing pager yields a
        // message ending in ":id/viewPager".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
