/*
 * Binds a profile card: an avatar image, title and subtitle text and a material card, under a
 * constraint layout that getRoot returns.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

public final class ProfileCardBinding implements ViewBinding {
    @NonNull
    public final ShapeableImageView avatarImage;
    @NonNull
    public final MaterialCardView card;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ConstraintLayout root;

    /**
     * Title and subtitle are both TextView and sit apart in the parameter list with the card
     * between them; positions need checking when call sites change, since a swap still compiles.
     */
    public ProfileCardBinding(@NonNull ConstraintLayout root, @NonNull TextView titleText, @NonNull MaterialCardView card, @NonNull TextView subtitleText, @NonNull ShapeableImageView avatarImage) {
        this.root = root;
        this.titleText = titleText;
        this.card = card;
        this.subtitleText = subtitleText;
        this.avatarImage = avatarImage;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
