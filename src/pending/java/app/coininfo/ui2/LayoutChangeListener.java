/*
 * One-shot layout listener that sets a scroll view's collapsed state from a facts item once the
 * view has been laid out.
 */
package app.coininfo.ui2;

import android.view.View;

import app.binding.CollapsingScreenBinding;

import coin.identifier.features.coin_info.ui.CoinInfoItem;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final CollapsingScreenBinding controller;
    public final CoinInfoItem.Facts state;

    public LayoutChangeListener(CollapsingScreenBinding controller, CoinInfoItem.Facts state) {
        this.controller = controller;
        this.state = state;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removing itself first means later layouts never reapply the state; collapsed is the
        // inverse of isExpanded at that moment.
        view.removeOnLayoutChangeListener(this);
        this.controller.scrollView.setCollapsed(!this.state.isExpanded, false);
    }
}
