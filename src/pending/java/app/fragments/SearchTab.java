/*
 * Final TaggedFragment; construction forwards the fragment manager and tag unchanged.
 */
package app.fragments;

public final class SearchTab extends TaggedFragment {

    public SearchTab(androidx.fragment.app.j_2 fragmentManager, String tag) {
        super(fragmentManager, tag);
    }

}
