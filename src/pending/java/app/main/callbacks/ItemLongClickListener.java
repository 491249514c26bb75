/*
 * Long-click handler that always reports the press as consumed.
 */
package app.main.callbacks;

import kotlin.reflect.KProperty;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View v) {
        KProperty<Object>[] properties = MainFragment.$$delegatedProperties;
        // Returning true tells Android the long click was handled, so it is not passed on.
        return true;
    }
}
