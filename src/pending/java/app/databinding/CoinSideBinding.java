package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import coin.identifier.features.identification.ui.view.CoinSidePreviewView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;

/**
 * Here the root itself is the custom CoinSidePreviewView, so rootView and getRoot return that
 * view. The button and two images are held alongside it.
 */
public final class CoinSideBinding implements ViewBinding {
    @NonNull
    public final CoinSidePreviewView rootView;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final ShapeableImageView photoImage;

    public CoinSideBinding(
            @NonNull CoinSidePreviewView rootView,
            @NonNull MaterialButton actionButton,
            @NonNull AppCompatImageView iconImage,
            @NonNull ShapeableImageView photoImage
    ) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.iconImage = iconImage;
        this.photoImage = photoImage;
    }

    /**
     * Typed as View. Use rootView to keep the CoinSidePreviewView type.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
