/*
 * Click handler for one tab of the TabLayout held in FragmentMyCoinsTabBinding. When the clicked
 * tab's position differs from the selected one, it hands the tab to its parent layout and records
 * analytics through the fragment's view model. A click on the tab that is already selected does
 * nothing, and no analytics are tracked.
 */
package app.mycoins.tabs;

import android.view.View;

import coin.identifier.app.databinding.FragmentMyCoinsTabBinding;

import coin.identifier.app.view.fragment.main.mycoins.MyCoinsTabFragment;
import coin.identifier.app.view.fragment.main.mycoins.MyCoinsTabUi;
import coin.identifier.app.view.fragment.main.mycoins.MyCoinsTabViewModel;
import coin.identifier.features.explore.ui.analytic.IExploreAnalyticEventsTracker;

import com.google.android.material.tabs.TabLayout;

public final class TabClickListener implements View.OnClickListener {

    public final FragmentMyCoinsTabBinding owner;

    public final int position;

    public final TabLayout.Tab tab;

    public final MyCoinsTabFragment fragment;

    public TabClickListener(FragmentMyCoinsTabBinding owner, int position, TabLayout.Tab tab, MyCoinsTabFragment fragment) {
        this.owner = owner;
        this.position = position;
        this.tab = tab;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {

            TabLayout tabLayout = this.owner.tabs;

            int currentTabPosition = tabLayout.getSelectedTabPosition();
            int newTabPosition = this.position;
            // Both the selection and the analytics sit inside this check: with tab 1 selected,
            // clicking tab 1 logs nothing, while clicking tab 2 selects it and tracks the event.
            if (currentTabPosition != newTabPosition) {

                TabLayout.Tab actualTab;

                TabLayout tabParent = this.tab.parent;
                // A tab removed from its layout has no parent, and that case throws rather than
                // being skipped.
                if (tabParent == null) {
                    throw new IllegalArgumentException("Tab not attached to a TabLayout");
                }

                actualTab = this.tab;
                // Uses the tab stored at construction, not the clicked view.
                tabParent.j(actualTab, true);


            MyCoinsTabViewModel viewModel = this.fragment.getViewModel();
            // The tab kind comes from the position this listener was built with, not from the
            // layout's current state.
            MyCoinsTabUi tabUi = MyCoinsTabUi.Companion.fromPosition(newTabPosition);

            viewModel.mainTabsAnalyticEventsTracker.track(MyCoinsTabViewModel.toAnalyticsTab(tabUi));
            // Explore gets a second event that marks it as opened from a sub-tab.
            if (tabUi == MyCoinsTabUi.EXPLORE) {
                viewModel.exploreAnalyticEventsTracker.track(IExploreAnalyticEventsTracker.OpenExploreTabFrom.SUB_TAB);
            }
        }
    }
}
