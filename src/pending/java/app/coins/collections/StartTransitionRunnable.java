/*
 * Runnable that, when run, starts the postponed enter transition of the given fragment's parent
 * fragment, leaving the fragment itself untouched.
 */
package app.coins.collections;

import kotlin.reflect.KProperty;

import androidx.recyclerview.widget.RecyclerView;

public final class StartTransitionRunnable implements Runnable {
    public final MyCoinsCollectionsTabFragment fragment;

    public StartTransitionRunnable(RecyclerView recyclerView, MyCoinsCollectionsTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // When getParentFragment() returns null, no postponed enter transition is started.
        KProperty<Object>[] properties = MyCoinsCollectionsTabFragment.delegatedProperties;
        // The parent is looked up at run time, not at construction, so it reflects where the
        // fragment is attached when the runnable executes.
        androidx.fragment.app.Fragment activity = this.fragment.getParentFragment();
        if (activity != null) {
            activity.startPostponedEnterTransition();
        }
    }
}
