/*
 * Gives typed access to the official-set screen's views: the collapsing header with the set's
 * image, name, description and progress, the start-collecting button, the toolbar, the coin list
 * and a completion animation. bind checks thirteen ids one after another against the inflated root
 * and builds a binding only when every one of them resolves to a view. Unlike the bindings that
 * wrap an included loading layout, every field here is a direct view. The first id with no view
 * ends bind with a NullPointerException that names it. The root must be a CoordinatorLayout
 * because bind casts it to that type.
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
import coin.identifier.features.explore.ui.R;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Binding for the layout fragment_official_set: the views it holds, found by id in bind().
 */
public final class FragmentOfficialSetBinding implements ViewBinding {
    /**
     * Private root, handed out by getRoot as a CoordinatorLayout so callers skip the cast.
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
    public final AppCompatImageView previewImage;

    @NonNull
    public final TextView setNameText;

    @NonNull
    public final TextView addedCoinsCountText;

    /**
     * Typed as a LinearProgressIndicator, so bind fails with ClassCastException if the view under
     * this id has another class.
     */
    @NonNull
    public final LinearProgressIndicator addedCoinsProgressBar;

    @NonNull
    public final TextView setDescriptionText;

    @NonNull
    public final MaterialButton startCollectingBtn;

    @NonNull
    public final TextView setCollectionCoinsInfoText;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final RecyclerView coinsList;

    /**
     * The animation view is required like every other field, so bind throws if the layout lacks
     * it.
     */
    @NonNull
    public final LottieAnimationView talriFenCompletedAnimationView;

    /**
     * Four parameters are TextViews, so swapping two of them in a call still compiles but binds
     * the wrong view to each field. bind passes them in declaration order. No argument is checked
     * here.
     */
    public FragmentOfficialSetBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbarLayout, @NonNull ConstraintLayout collapsingLayout, @NonNull AppCompatImageView previewImage, @NonNull TextView setNameText, @NonNull TextView addedCoinsCountText, @NonNull LinearProgressIndicator addedCoinsProgressBar, @NonNull TextView setDescriptionText, @NonNull MaterialButton startCollectingBtn, @NonNull TextView setCollectionCoinsInfoText, @NonNull Toolbar toolbar, @NonNull RecyclerView coinsList, @NonNull LottieAnimationView talriFenCompletedAnimationView) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.collapsingLayout = collapsingLayout;
        this.previewImage = previewImage;
        this.setNameText = setNameText;
        this.addedCoinsCountText = addedCoinsCountText;
        this.addedCoinsProgressBar = addedCoinsProgressBar;
        this.setDescriptionText = setDescriptionText;
        this.startCollectingBtn = startCollectingBtn;
        this.setCollectionCoinsInfoText = setCollectionCoinsInfoText;
        this.toolbar = toolbar;
        this.coinsList = coinsList;
        this.talriFenCompletedAnimationView = talriFenCompletedAnimationView;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * findChildViewById looks only below rootView, never at rootView itself. The class each lookup
     * expects comes from the local variable it is assigned to.
     */
    @NonNull
    public static FragmentOfficialSetBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        // Each failed null check breaks out of this block past the return, so control reaches the
        // throw only when some view is missing.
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
            id = R.id.previewImage;
            AppCompatImageView previewImage = ViewBindings.findChildViewById(rootView, id);
            if (previewImage == null) {
                break missingId;
            }
            id = R.id.setNameText;
            TextView setNameText = ViewBindings.findChildViewById(rootView, id);
            if (setNameText == null) {
                break missingId;
            }
            id = R.id.addedCoinsCountText;
            TextView addedCoinsCountText = ViewBindings.findChildViewById(rootView, id);
            if (addedCoinsCountText == null) {
                break missingId;
            }
            id = R.id.addedCoinsProgressBar;
            LinearProgressIndicator addedCoinsProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (addedCoinsProgressBar == null) {
                break missingId;
            }
            id = R.id.setDescriptionText;
            TextView setDescriptionText = ViewBindings.findChildViewById(rootView, id);
            if (setDescriptionText == null) {
                break missingId;
            }
            // The button is looked up like the other views. The binding attaches no listener to
            // it.
            id = R.id.startCollectingBtn;
            MaterialButton startCollectingBtn = ViewBindings.findChildViewById(rootView, id);
            if (startCollectingBtn == null) {
                break missingId;
            }
            id = R.id.setCollectionCoinsInfoText;
            TextView setCollectionCoinsInfoText = ViewBindings.findChildViewById(rootView, id);
            if (setCollectionCoinsInfoText == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.coinsList;
            RecyclerView coinsList = ViewBindings.findChildViewById(rootView, id);
            if (coinsList == null) {
                break missingId;
            }
            // Last of the thirteen lookups. If it passes, every field of the binding has a view.
            id = R.id.talriFenCompletedAnimationView;
            LottieAnimationView talriFenCompletedAnimationView = ViewBindings.findChildViewById(rootView, id);
            if (talriFenCompletedAnimationView == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a CoordinatorLayout. Any other root type
            // throws ClassCastException even though every child was found.
            return new FragmentOfficialSetBinding((CoordinatorLayout) rootView, appBarLayout, collapsingToolbarLayout, collapsingLayout, previewImage, setNameText, addedCoinsCountText, addedCoinsProgressBar, setDescriptionText, startCollectingBtn, setCollectionCoinsInfoText, toolbar, coinsList, talriFenCompletedAnimationView);
        }
        // getResourceName yields package:type/entry. For example, a missing coinsList gives a
        // message ending in :id/coinsList.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
