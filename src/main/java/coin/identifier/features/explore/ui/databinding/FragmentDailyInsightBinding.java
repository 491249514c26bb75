/*
 * Gives typed access to the daily-insight screen's views: the collapsing app bar with its image,
 * gradient, title and toolbar, the content list, and an included loading frame. bind checks the
 * nine ids in a fixed order and returns a binding only when every one resolves. The loading frame
 * is found as a plain View and turned into a nested LoadingLayoutBinding before the constructor
 * runs. The first missing id ends the lookup with a NullPointerException that carries its resource
 * name. The root must be a CoordinatorLayout, since bind casts it to that type.
 */
package coin.identifier.features.explore.ui.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.databinding.LoadingLayoutBinding;
import coin.identifier.features.explore.ui.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Binding for the layout fragment_daily_insight: the views it holds, found by id in bind().
 */
public final class FragmentDailyInsightBinding implements ViewBinding {
    /**
     * Private and exposed through getRoot, which returns it as a CoordinatorLayout so no cast is
     * needed.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbarLayout;

    @NonNull
    public final ConstraintLayout collapsingLayout;

    @NonNull
    public final AppCompatImageView contentImage;

    /**
     * Typed as a plain View, so bind accepts a view of any class under this id.
     */
    @NonNull
    public final View contentImageGradient;

    @NonNull
    public final TextView contentName;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final RecyclerView contentList;

    /**
     * The loading frame's own binding, not a view. Its children are reached through this object.
     */
    @NonNull
    public final LoadingLayoutBinding loadingFrame;

    /**
     * Stores the views as given. Only bind checks that each one was found before calling this.
     */
    public FragmentDailyInsightBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbarLayout, @NonNull ConstraintLayout collapsingLayout, @NonNull AppCompatImageView contentImage, @NonNull View contentImageGradient, @NonNull TextView contentName, @NonNull Toolbar toolbar, @NonNull RecyclerView contentList, @NonNull LoadingLayoutBinding loadingFrame) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.collapsingLayout = collapsingLayout;
        this.contentImage = contentImage;
        this.contentImageGradient = contentImageGradient;
        this.contentName = contentName;
        this.toolbar = toolbar;
        this.contentList = contentList;
        this.loadingFrame = loadingFrame;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Each findChildViewById call searches the whole subtree below rootView, so views nested
     * inside the app bar and collapsing layout are found directly from the root. A view of the
     * wrong class under a listed id throws ClassCastException at its assignment.
     */
    @NonNull
    public static FragmentDailyInsightBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        // A break from any null check skips the return and goes to the throw after this block.
        missingId: {
            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }
            id = R.id.collapsingToolbarLayout;
            CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbarLayout == null) {
                break missingId;
            }
            id = R.id.collapsingLayout;
            ConstraintLayout collapsingLayout = ViewBindings.findChildViewById(rootView, id);
            if (collapsingLayout == null) {
                break missingId;
            }
            id = R.id.contentImage;
            AppCompatImageView contentImage = ViewBindings.findChildViewById(rootView, id);
            if (contentImage == null) {
                break missingId;
            }
            id = R.id.contentImageGradient;
            View contentImageGradient = ViewBindings.findChildViewById(rootView, id);
            if (contentImageGradient == null) {
                break missingId;
            }
            id = R.id.contentName;
            TextView contentName = ViewBindings.findChildViewById(rootView, id);
            if (contentName == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.contentList;
            RecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
            if (contentList == null) {
                break missingId;
            }
            id = R.id.loadingFrame;
            // Fetched as a plain View so that only presence is tested here. The nested bind below
            // decides what the include must contain.
            View loadingFrameView = ViewBindings.findChildViewById(rootView, id);
            if (loadingFrameView == null) {
                break missingId;
            }
            // Called only with a non-null view. Its own failures propagate out of this bind
            // unchanged.
            LoadingLayoutBinding loadingFrame = LoadingLayoutBinding.bind(loadingFrameView);

            // Reached only after all nine lookups succeed. The root must be a CoordinatorLayout,
            // or this cast throws ClassCastException.
            return new FragmentDailyInsightBinding((CoordinatorLayout) rootView, appBarLayout, collapsingToolbarLayout, collapsingLayout, contentImage, contentImageGradient, contentName, toolbar, contentList, loadingFrame);
        }
        // The message carries the package:id/name form. For example, a missing toolbar gives a
        // message ending in :id/toolbar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
