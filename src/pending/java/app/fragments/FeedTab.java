/*
 * Concrete TabFragment; its constructor passes manager and tag straight up.
 */
package app.fragments;

public final class FeedTab extends TabFragment {

    public FeedTab(androidx.fragment.app.j_2 fragmentManager, String tag) {
        super(fragmentManager, tag);
    }

}
