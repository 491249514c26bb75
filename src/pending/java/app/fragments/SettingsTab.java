/*
 * Final TabFragment that adds no fields or overrides to its parent.
 */
package app.fragments;

public final class SettingsTab extends TabFragment {

    public SettingsTab(androidx.fragment.app.j_2 fragmentManager, String tag) {
        super(fragmentManager, tag);
    }

}
