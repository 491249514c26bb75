/*
 * Gives CoinSidePreviewView typed access to the button and two images of its coin-side layout.
 * inflate attaches the layout's children directly to the preview view and then looks each one up
 * on that same view, so the binding's root and the view passed in are one object. The getters then
 * expose the three children under the names the preview view uses.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import coin.identifier.R;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import coin.identifier.features.identification.ui.view.CoinSidePreviewView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;

public final class CoinSideBinding implements ViewBinding {
    /**
     * Public, unlike the root in the other bindings, and always the CoinSidePreviewView the layout
     * was inflated into.
     */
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

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /** The clear button, the photo and the placeholder under the names CoinSidePreviewView uses. */
    @NonNull
    public MaterialButton getClearBtn() {
        return actionButton;
    }

    @NonNull
    public ShapeableImageView getPreviewImage() {
        return photoImage;
    }

    @NonNull
    public AppCompatImageView getPlaceholderImage() {
        return iconImage;
    }

    /** Inflates coin_side (a merge layout) into [parent], which is the CoinSidePreviewView itself. */
    @NonNull
    public static CoinSideBinding inflate(@NonNull LayoutInflater inflater, @NonNull CoinSidePreviewView parent) {
        inflater.inflate(R.layout.coin_side, parent);
        // The lookups can only succeed after the line above has attached the children to parent,
        // so inflation must come first. findViewById results are stored without a null check, so
        // each id must be present in coin_side.
        return new CoinSideBinding(parent, parent.findViewById(R.id.actionButton), parent.findViewById(R.id.iconImage), parent.findViewById(R.id.photoImage));
    }
}
