package app.pager;

/**
 * When onSettled fires, calls updateState(true) on its controller; the other pager listeners in
 * this package pass false.
 */
public final class PageSettledCallback extends CoinPagerFragment.PageSettledListener {
    public final CoinPagerFragment.PageStateController listener;

    public PageSettledCallback(CoinPagerFragment.PageStateController listener) {
        this.listener = listener;
    }

    @Override
    public void onSettled() {
        listener.updateState(true);
    }
}
