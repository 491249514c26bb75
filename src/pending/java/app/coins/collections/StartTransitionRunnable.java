package app.coins.collections;

import Fe.k_2;

import androidx.recyclerview.widget.RecyclerView;

public final class StartTransitionRunnable implements Runnable {
    public final MyCoinsCollectionsTabFragment fragment;

    public StartTransitionRunnable(RecyclerView recyclerView, MyCoinsCollectionsTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // When A() returns null, no postponed enter transition is started.
        k_2<Object>[] properties = MyCoinsCollectionsTabFragment.delegatedProperties;
        androidx.fragment.app.j_2 activity = this.fragment.A();
        if (activity != null) {
            activity.startPostponedEnterTransition();
        }
    }
}
