/*
 * Wraps the home tab layout, a NestedScrollView root holding a ConstraintLayout container with
 * buttons, cards, a status board, an indicator view and four RecyclerViews. bind takes the root
 * itself as the scroll content, then looks up the remaining views by id in a fixed order, and
 * either returns the binding with all of them or throws naming the first id it could not find.
 */
package coin.identifier.app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.app.R;
import coin.identifier.core.ui.view.subs.SubscriptionBannerCard;
import coin.identifier.features.collections.ui.view.CoinsStatusBoardCardView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Binding for the layout fragment_home_tab: the views it holds, found by id in bind().
 */
public final class FragmentHomeTabBinding implements ViewBinding {
    /**
     * getRoot returns this; bind passes the same object again as scrollContent.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * Not a child lookup: this is the root itself, so scrollContent and getRoot() are the same
     * view.
     */
    @NonNull
    public final NestedScrollView scrollContent;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final MaterialButton homeIdentifyBtn;

    @NonNull
    public final MaterialButton searchBtn;

    @NonNull
    public final CoinsStatusBoardCardView statusBoard;

    @NonNull
    public final SubscriptionBannerCard subsBannerCard;

    @NonNull
    public final MaterialCardView modeBannerCard;

    @NonNull
    public final MaterialCardView dailyInsightCard;

    /**
     * Typed as plain View, so a view of any class under this id binds without a cast.
     */
    @NonNull
    public final View indicator;

    @NonNull
    public final RecyclerView popularCoinsRecycler;

    @NonNull
    public final RecyclerView officialSetsRecycler;

    @NonNull
    public final RecyclerView solneVexRecycler;

    @NonNull
    public final MaterialButton exploreBtn;

    @NonNull
    public final RecyclerView exploreSuggestionsRecycler;

    @NonNull
    public final MaterialButton chatBotBtn;

    public FragmentHomeTabBinding(@NonNull NestedScrollView rootView, @NonNull NestedScrollView scrollContent, @NonNull ConstraintLayout container, @NonNull MaterialButton homeIdentifyBtn, @NonNull MaterialButton searchBtn, @NonNull CoinsStatusBoardCardView statusBoard, @NonNull SubscriptionBannerCard subsBannerCard, @NonNull MaterialCardView modeBannerCard, @NonNull MaterialCardView dailyInsightCard, @NonNull View indicator, @NonNull RecyclerView popularCoinsRecycler, @NonNull RecyclerView officialSetsRecycler, @NonNull RecyclerView solneVexRecycler, @NonNull MaterialButton exploreBtn, @NonNull RecyclerView exploreSuggestionsRecycler, @NonNull MaterialButton chatBotBtn) {
        this.rootView = rootView;
        this.scrollContent = scrollContent;
        this.container = container;
        this.homeIdentifyBtn = homeIdentifyBtn;
        this.searchBtn = searchBtn;
        this.statusBoard = statusBoard;
        this.subsBannerCard = subsBannerCard;
        this.modeBannerCard = modeBannerCard;
        this.dailyInsightCard = dailyInsightCard;
        this.indicator = indicator;
        this.popularCoinsRecycler = popularCoinsRecycler;
        this.officialSetsRecycler = officialSetsRecycler;
        this.solneVexRecycler = solneVexRecycler;
        this.exploreBtn = exploreBtn;
        this.exploreSuggestionsRecycler = exploreSuggestionsRecycler;
        this.chatBotBtn = chatBotBtn;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeTabBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        missingId: {
            // This cast runs before any lookup, so a root that is not a NestedScrollView throws
            // ClassCastException before a missing child could be reported.
            NestedScrollView scrollContent = (NestedScrollView) rootView;
            id = R.id.container;
            // findChildViewById searches below the root, not the root itself; the cast above is
            // the only place a field gets the root.
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            id = R.id.homeIdentifyBtn;
            MaterialButton homeIdentifyBtn = ViewBindings.findChildViewById(rootView, id);
            if (homeIdentifyBtn == null) {
                break missingId;
            }
            // If both searchBtn and chatBotBtn were missing, the break here leaves id as
            // R.id.searchBtn, so the message names searchBtn and the later lookups never run.
            id = R.id.searchBtn;
            MaterialButton searchBtn = ViewBindings.findChildViewById(rootView, id);
            if (searchBtn == null) {
                break missingId;
            }
            id = R.id.statusBoard;
            // findChildViewById is generic, so the match is cast to CoinsStatusBoardCardView on
            // assignment; a view of another class under this id throws ClassCastException rather
            // than taking the missing-view path.
            CoinsStatusBoardCardView statusBoard = ViewBindings.findChildViewById(rootView, id);
            if (statusBoard == null) {
                break missingId;
            }
            id = R.id.subsBannerCard;
            SubscriptionBannerCard subsBannerCard = ViewBindings.findChildViewById(rootView, id);
            if (subsBannerCard == null) {
                break missingId;
            }
            id = R.id.modeBannerCard;
            MaterialCardView modeBannerCard = ViewBindings.findChildViewById(rootView, id);
            if (modeBannerCard == null) {
                break missingId;
            }
            id = R.id.dailyInsightCard;
            MaterialCardView dailyInsightCard = ViewBindings.findChildViewById(rootView, id);
            if (dailyInsightCard == null) {
                break missingId;
            }
            id = R.id.indicator;
            View indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }
            id = R.id.popularCoinsRecycler;
            RecyclerView popularCoinsRecycler = ViewBindings.findChildViewById(rootView, id);
            if (popularCoinsRecycler == null) {
                break missingId;
            }
            id = R.id.officialSetsRecycler;
            RecyclerView officialSetsRecycler = ViewBindings.findChildViewById(rootView, id);
            if (officialSetsRecycler == null) {
                break missingId;
            }
            id = R.id.solneVexRecycler;
            RecyclerView solneVexRecycler = ViewBindings.findChildViewById(rootView, id);
            if (solneVexRecycler == null) {
                break missingId;
            }
            id = R.id.exploreBtn;
            MaterialButton exploreBtn = ViewBindings.findChildViewById(rootView, id);
            if (exploreBtn == null) {
                break missingId;
            }
            id = R.id.exploreSuggestionsRecycler;
            RecyclerView exploreSuggestionsRecycler = ViewBindings.findChildViewById(rootView, id);
            if (exploreSuggestionsRecycler == null) {
                break missingId;
            }
            // The last lookup: reaching the return below means all fourteen ids were found.
            id = R.id.chatBotBtn;
            MaterialButton chatBotBtn = ViewBindings.findChildViewById(rootView, id);
            if (chatBotBtn == null) {
                break missingId;
            }

            // The root appears twice here, once as the binding's root and once as scrollContent,
            // in the constructor's parameter order.
            return new FragmentHomeTabBinding((NestedScrollView) rootView, scrollContent, container, homeIdentifyBtn, searchBtn, statusBoard, subsBannerCard, modeBannerCard, dailyInsightCard, indicator, popularCoinsRecycler, officialSetsRecycler, solneVexRecycler, exploreBtn, exploreSuggestionsRecycler, chatBotBtn);
        }
        // Reached only through a break; getResourceName turns the stored id into its full
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is the type thrown for any missing view, not the result of
        // dereferencing a null reference.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
