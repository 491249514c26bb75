/*
 * Final TaggedFragment subclass whose constructor just hands both arguments upward.
 */
package app.fragments;

public final class HelpTab extends TaggedFragment {

    public HelpTab(androidx.fragment.app.j_2 fragmentManager, String tag) {
        super(fragmentManager, tag);
    }

}
