/*
 * TabFragment leaf class; all behaviour comes from TabFragment and TaggedFragment.
 */
package app.fragments;

public final class ListTab extends TabFragment {

    public ListTab(androidx.fragment.app.j_2 fragmentManager, String tag) {
        super(fragmentManager, tag);
    }

}
