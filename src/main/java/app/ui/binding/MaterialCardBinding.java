/*
 * Wraps a single material card as a binding root with no child views exposed; getRoot hands back
 * that card.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;

public final class MaterialCardBinding implements ViewBinding {

    @NonNull
    public final MaterialCardView rootView;

    /**
     * Stores the card unchanged.
     */
    public MaterialCardBinding(@NonNull MaterialCardView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
