package app.main.callbacks;

import Fe.k_2;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View v) {
        k_2<Object>[] properties = MainFragment.$$delegatedProperties;
        return true;
    }
}
