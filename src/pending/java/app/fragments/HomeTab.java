/*
 * Leaf TaggedFragment with no state or behaviour besides forwarding its constructor arguments.
 */
package app.fragments;

public final class HomeTab extends TaggedFragment {

    public HomeTab(androidx.fragment.app.j_2 fragmentManager, String tag) {
        super(fragmentManager, tag);
    }

}
