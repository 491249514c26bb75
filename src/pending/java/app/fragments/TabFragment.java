/*
 * Abstract layer between TaggedFragment and tabs such as FeedTab; it adds no members.
 */
package app.fragments;

public abstract class TabFragment extends TaggedFragment {

    public TabFragment(androidx.fragment.app.j_2 fragmentManager, String tag) {
        super(fragmentManager, tag);
    }

}
