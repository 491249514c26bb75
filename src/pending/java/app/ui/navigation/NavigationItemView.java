/*
 * Material navigation bar item whose default margin comes from the mtrl item margin dimension and
 * whose layout is the m3 navigation bar item.
 */
package app.ui.navigation;

import com.google.android.material.navigation.NavigationBarItemView;

import android.content.Context;

public final class NavigationItemView extends NavigationBarItemView {
    public NavigationItemView(Context context) {
        super(context);
    }

    @Override
    public int getItemDefaultMarginResId() {
        return R.dimen.mtrl_navigation_bar_item_default_margin;
    }

    @Override
    public int getItemLayoutResId() {
        return R.layout.m3_navigation_bar_item;
    }
}
