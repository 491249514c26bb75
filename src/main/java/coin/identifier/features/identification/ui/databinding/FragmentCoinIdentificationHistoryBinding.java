/*
 * Gives typed access to the history screen's CoordinatorLayout root and its children: a
 * TitleBarView, a TabLayout, a ViewPager2, a card, a LinearLayout panel, two buttons and a Group.
 * It also holds one included layout as a LoadingLayoutBinding. bind() looks up nine children in
 * the declared order and stops at the first one absent, naming it in the exception. Otherwise it
 * binds the included layout last and builds the object. Every field is final and set once in the
 * constructor.
 */
package coin.identifier.features.identification.ui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import app.databinding.LoadingLayoutBinding;
import coin.identifier.core.ui.view.TitleBarView;
import coin.identifier.features.identification.ui.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for the layout fragment_coin_identification_history: the views it holds, found by id in bind().
 */
public final class FragmentCoinIdentificationHistoryBinding implements ViewBinding {
    /**
     * Kept private and returned by getRoot(), typed as CoordinatorLayout.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final TitleBarView titleBar;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final MaterialCardView chatBotCard;

    @NonNull
    public final LinearLayout bottomPanel;

    @NonNull
    public final MaterialButton retakeCameraBtn;

    @NonNull
    public final MaterialButton addToCollectionBtn;

    /**
     * A ConstraintLayout Group is itself a View, so it is found like the other children; it draws
     * nothing and applies its visibility to the views it references.
     */
    @NonNull
    public final Group chatBotGroup;

    /**
     * A nested LoadingLayoutBinding built from the child under the id toolbarBinding, not a view;
     * FragmentCoinIdentificationResultBinding uses the same type for its loadingLayout.
     */
    @NonNull
    public final LoadingLayoutBinding toolbarBinding;

    /**
     * Stores its ten arguments as given, because the only checking happens in bind.
     */
    public FragmentCoinIdentificationHistoryBinding(@NonNull CoordinatorLayout rootView, @NonNull TitleBarView titleBar, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager, @NonNull MaterialCardView chatBotCard, @NonNull LinearLayout bottomPanel, @NonNull MaterialButton retakeCameraBtn, @NonNull MaterialButton addToCollectionBtn, @NonNull Group chatBotGroup, @NonNull LoadingLayoutBinding toolbarBinding) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.chatBotCard = chatBotCard;
        this.bottomPanel = bottomPanel;
        this.retakeCameraBtn = retakeCameraBtn;
        this.addToCollectionBtn = addToCollectionBtn;
        this.chatBotGroup = chatBotGroup;
        this.toolbarBinding = toolbarBinding;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCoinIdentificationHistoryBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        // A null lookup breaks to the throw below, so no later lookup, the nested bind and the
        // constructor are all skipped.
        missingId: {
            // These first eight lookups match FragmentCoinIdentificationResultBinding.bind in
            // names, types and order; the two classes differ only in the included layouts that
            // follow.
            id = R.id.titleBar;
            TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }
            id = R.id.chatBotCard;
            MaterialCardView chatBotCard = ViewBindings.findChildViewById(rootView, id);
            if (chatBotCard == null) {
                break missingId;
            }
            id = R.id.bottomPanel;
            LinearLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
            if (bottomPanel == null) {
                break missingId;
            }
            id = R.id.retakeCameraBtn;
            MaterialButton retakeCameraBtn = ViewBindings.findChildViewById(rootView, id);
            if (retakeCameraBtn == null) {
                break missingId;
            }
            id = R.id.addToCollectionBtn;
            MaterialButton addToCollectionBtn = ViewBindings.findChildViewById(rootView, id);
            if (addToCollectionBtn == null) {
                break missingId;
            }
            id = R.id.chatBotGroup;
            Group chatBotGroup = ViewBindings.findChildViewById(rootView, id);
            if (chatBotGroup == null) {
                break missingId;
            }
            id = R.id.toolbarBinding;
            // Found as a plain View because LoadingLayoutBinding.bind takes the view itself.
            View toolbarBindingView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarBindingView == null) {
                break missingId;
            }
            // The last step before construction; anything LoadingLayoutBinding.bind throws leaves
            // this method directly, not through the missing-view message.
            LoadingLayoutBinding toolbarBinding = LoadingLayoutBinding.bind(toolbarBindingView);

            // Reached only with all nine children found; a root that is not a CoordinatorLayout
            // fails this cast with a ClassCastException.
            return new FragmentCoinIdentificationHistoryBinding((CoordinatorLayout) rootView, titleBar, tabLayout, viewPager, chatBotCard, bottomPanel, retakeCameraBtn, addToCollectionBtn, chatBotGroup, toolbarBinding);
        }
        // Gives the full package:type/entry name, so for a missing tab layout the message ends in
        // the entry tabLayout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
