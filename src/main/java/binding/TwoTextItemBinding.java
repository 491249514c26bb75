package binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class TwoTextItemBinding implements ViewBinding {
    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    public TwoTextItemBinding(@NonNull TextView textView, @NonNull TextView textView2) {
        this.firstText = textView;
        this.secondText = textView2;
    }

    /**
     * firstText doubles as the root. secondText is reachable only through its own field.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return this.firstText;
    }
}
