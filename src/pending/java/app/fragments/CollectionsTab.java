/*
 * Final TabFragment subclass adding nothing; the constructor forwards manager and tag upward.
 */
package app.fragments;

public final class CollectionsTab extends TabFragment {

    public CollectionsTab(androidx.fragment.app.j_2 fragmentManager, String tag) {
        super(fragmentManager, tag);
    }

}
