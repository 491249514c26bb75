/*
 * Holds a CoinImageCardView and an AppCompatImageView supplied by the caller; the card view is the
 * root that getRoot returns.
 */
package app.ui.binding3;

import androidx.viewbinding.ViewBinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import coin.identifier.core.ui.view.CoinImageCardView;

public final class ImageCardBinding implements ViewBinding {
    @NonNull public final CoinImageCardView cardView;
    @NonNull public final AppCompatImageView imageView;

    /**
     * Both views are stored as given, with no lookup or check.
     */
    public ImageCardBinding(@NonNull CoinImageCardView cardView, @NonNull AppCompatImageView imageView) {
        this.cardView = cardView;
        this.imageView = imageView;
    }

    public @NonNull @Override View getRoot() {
        return this.cardView;
    }
}
