/*
 * FragmentManager lifecycle callback bound to one fragment and one FrameLayout, and callbacks for
 * any other fragment do nothing. When b fires for the tracked fragment, it first passes itself to
 * fm.j0 and then hands the view and the layout to CoinPagerFragment.addViewToContainer.
 */
package app.pager;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

// Once the tracked fragment's view exists, stops listening and adds that view to the container.
public final class ViewCreatedCallback extends FragmentManager.FragmentLifecycleCallbacks {
    public final Fragment fragment;
    public final FrameLayout layout;
    public final CoinPagerFragment host;
    public ViewCreatedCallback(CoinPagerFragment host,
                               Fragment fragment,
                               FrameLayout layout) {
        this.host = host;
        this.fragment = fragment;
        this.layout = layout;
    }
    @Override
    public void b(@NonNull FragmentManager fm,
                      @NonNull Fragment f,
                      @NonNull View v
    ) {
        // The match is by identity, so an equal but distinct fragment instance is ignored.
        if (f == fragment) {
            fm.j0(this);
            CoinPagerFragment.addViewToContainer(v, layout);
        }
    }
}
