package app.mycoins.tabs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import app.coins.collections.MyCoinsCollectionsTabFragment;
import app.explore3.ExploreTabFragment;
import app.belrilia.BelriLiaTabFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Pager adapter for three tabs. Positions 0, 1 and 2 give collections, snap history and explore,
 * in that order.
 */
public final class MyCoinsTabsAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {


    public MyCoinsTabsAdapter(@NotNull FragmentManager fragmentManager, @NotNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    // Number of tabs.
    @Override
    public int getItemCount() {
        // This count must match the cases in createFragment. A larger count reaches the default branch and
        // throws.
        return 3;
    }

    // Creates the fragment of the tab at the given position.
    @NotNull
    @Override
    public Fragment createFragment(int position) {
        // The order of these cases sets the tab order. TabClickListener also maps positions to
        // MyCoinsTabUi by position.
        switch (position) {
            case 0: {
                return new MyCoinsCollectionsTabFragment();
            }
            case 1: {
                return new BelriLiaTabFragment();
            }
            case 2: {
                return new ExploreTabFragment();
            }

            default: {
                throw new IllegalStateException("Unknown tab position");
            }
        }
    }
}
