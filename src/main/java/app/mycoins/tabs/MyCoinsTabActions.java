package app.mycoins.tabs;

import android.view.View;

import coin.identifier.app.view.fragment.main.mycoins.MyCoinsTabUi;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import org.jetbrains.annotations.NotNull;

/**
 * Implemented by the host of the My Coins tabs. It attaches click handling to a tab and exposes
 * the floating action button.
 */
public interface MyCoinsTabActions {


    /**
     * Sets the click listener of the given tab.
     *
     * @param ui       the tab.
     * @param listener a {@link View.OnClickListener} for the tab.
     */
    void setTabClickListener(@NotNull MyCoinsTabUi ui, @NotNull View.OnClickListener listener);

    /**
     * Returns the floating action button.
     *
     * @return the {@link ExtendedFloatingActionButton}.
     */
    @NotNull
    ExtendedFloatingActionButton getFab();
}
