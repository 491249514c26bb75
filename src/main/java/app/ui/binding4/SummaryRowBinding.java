/*
 * Holds a row of three texts (a label, a value and a detail) inside a LinearLayout root. The
 * constructor just stores them, and getRoot returns that root as a View.
 */
package app.ui.binding4;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class SummaryRowBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final TextView detailText;

    public SummaryRowBinding(@NonNull LinearLayout rootView, @NonNull TextView labelText, @NonNull TextView valueText, @NonNull TextView detailText) {
        this.rootView = rootView;
        this.labelText = labelText;
        this.valueText = valueText;
        this.detailText = detailText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }


}
