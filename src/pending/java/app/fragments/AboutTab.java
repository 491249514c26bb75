/*
 * Final TaggedFragment that only forwards its fragment manager and tag.
 */
package app.fragments;

public final class AboutTab extends TaggedFragment {

    public AboutTab(androidx.fragment.app.j_2 fragmentManager, String tag) {
        super(fragmentManager, tag);
    }

}
