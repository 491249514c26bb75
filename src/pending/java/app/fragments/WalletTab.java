/*
 * Final TabFragment that only forwards the fragment manager and tag to its parent.
 */
package app.fragments;

public final class WalletTab extends TabFragment {

    public WalletTab(androidx.fragment.app.j_2 fragmentManager, String tag) {
        super(fragmentManager, tag);
    }

}
