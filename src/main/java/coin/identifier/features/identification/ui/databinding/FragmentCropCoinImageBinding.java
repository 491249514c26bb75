/*
 * Gives the crop screen's fragment typed access to its views. bind() takes a root view that is
 * already inflated and looks up six children by id in a fixed order. It passes them, with the
 * root, to the constructor, which stores them in final fields, and getRoot() returns that same
 * root. bind() inflates nothing itself, and no field is null once it returns.
 */
package coin.identifier.features.identification.ui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import androidx.annotation.NonNull;
import coin.identifier.features.base.camera.ui.view.CropImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.features.identification.ui.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the layout fragment_crop_coin_image: the views it holds, found by id in bind().
 */
public final class FragmentCropCoinImageBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot(); it is the view passed to bind(), cast only
     * after every child lookup succeeded.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Space statusBarSpace;

    @NonNull
    public final CropImageView cropView;

    @NonNull
    public final MaterialButton cancelButton;

    @NonNull
    public final MaterialButton rotateButton;

    @NonNull
    public final MaterialButton confirmButton;

    @NonNull
    public final Space navigationBarSpace;

    /**
     * Stores its arguments as given, without checks; bind() is the path that supplies only
     * non-null views found under the root.
     */
    public FragmentCropCoinImageBinding(@NonNull LinearLayout rootView, @NonNull Space statusBarSpace, @NonNull CropImageView cropView, @NonNull MaterialButton cancelButton, @NonNull MaterialButton rotateButton, @NonNull MaterialButton confirmButton, @NonNull Space navigationBarSpace) {
        this.rootView = rootView;
        this.statusBarSpace = statusBarSpace;
        this.cropView = cropView;
        this.cancelButton = cancelButton;
        this.rotateButton = rotateButton;
        this.confirmButton = confirmButton;
        this.navigationBarSpace = navigationBarSpace;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCropCoinImageBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        // Any failed lookup breaks out of this block to the throw below, so views after the first
        // missing one are never looked up; the return inside is the only way out on success.
        missingId: {
            id = R.id.statusBarSpace;
            Space statusBarSpace = ViewBindings.findChildViewById(rootView, id);
            if (statusBarSpace == null) {
                break missingId;
            }
            id = R.id.cropView;
            CropImageView cropView = ViewBindings.findChildViewById(rootView, id);
            if (cropView == null) {
                break missingId;
            }
            id = R.id.cancelButton;
            MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }
            id = R.id.rotateButton;
            MaterialButton rotateButton = ViewBindings.findChildViewById(rootView, id);
            if (rotateButton == null) {
                break missingId;
            }
            id = R.id.confirmButton;
            MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }
            id = R.id.navigationBarSpace;
            Space navigationBarSpace = ViewBindings.findChildViewById(rootView, id);
            if (navigationBarSpace == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout, even when all six
            // children exist.
            return new FragmentCropCoinImageBinding((LinearLayout) rootView, statusBarSpace, cropView, cancelButton, rotateButton, confirmButton, navigationBarSpace);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // If cropView were missing, the message would end with the resource name in
        // package:id/cropView form.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
