/*
 * ViewPager2 page callback that answers both overridden callbacks, a and c, by calling
 * updateState(false) and ignoring their int argument.
 */
package app.pager;

import androidx.viewpager2.widget.ViewPager2;

public final class PageScrollListener extends ViewPager2.OnPageChangeCallback {
    public final CoinPagerFragment.PageStateController listener;
    public PageScrollListener(CoinPagerFragment.PageStateController c) { this.listener = c; }
    @Override public void a(int x) { listener.updateState(false); }
    @Override public void c(int x) { listener.updateState(false); }
}
