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
 * Binding for the layout fragment_gallery: the views it holds, found by id in bind().
 */
public final class FragmentGalleryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton closeBtn;

    @NonNull
    public final TextView currentPosition;

    @NonNull
    public final Group navigationControls;

    @NonNull
    public final AppCompatImageButton nextBtn;

    @NonNull
    public final AppCompatImageButton previousBtn;

    @NonNull
    public final ViewPager2 viewPager;

    public FragmentGalleryBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton closeBtn, @NonNull TextView currentPosition, @NonNull Group navigationControls, @NonNull AppCompatImageButton nextBtn, @NonNull AppCompatImageButton previousBtn, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.closeBtn = closeBtn;
        this.currentPosition = currentPosition;
        this.navigationControls = navigationControls;
        this.nextBtn = nextBtn;
        this.previousBtn = previousBtn;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGalleryBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        missingId: {
            id = R.id.closeBtn;
            MaterialButton closeBtn = ViewBindings.findChildViewById(rootView, id);
            if (closeBtn == null) {
                break missingId;
            }
            id = R.id.currentPosition;
            TextView currentPosition = ViewBindings.findChildViewById(rootView, id);
            if (currentPosition == null) {
                break missingId;
            }
            id = R.id.navigationControls;
            Group navigationControls = ViewBindings.findChildViewById(rootView, id);
            if (navigationControls == null) {
                break missingId;
            }
            id = R.id.nextBtn;
            AppCompatImageButton nextBtn = ViewBindings.findChildViewById(rootView, id);
            if (nextBtn == null) {
                break missingId;
            }
            id = R.id.previousBtn;
            AppCompatImageButton previousBtn = ViewBindings.findChildViewById(rootView, id);
            if (previousBtn == null) {
                break missingId;
            }
            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new FragmentGalleryBinding((ConstraintLayout) rootView, closeBtn, currentPosition, navigationControls, nextBtn, previousBtn, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
