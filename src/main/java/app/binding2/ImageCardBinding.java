/*
 * Groups a ConstraintLayout root with an avatar image, a card, an icon and a title so callers can
 * reach them as typed fields. The public constructor only stores the views it is given, so the
 * caller must look them up first.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import app.ui.binding.LayoutBinding;

public final class ImageCardBinding implements LayoutBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final TextView titleText;

  public ImageCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatarImage,
      @NonNull MaterialCardView cardView,
      @NonNull AppCompatImageView iconImage, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.cardView = cardView;
    this.iconImage = iconImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Exposes the root as a plain View, as LayoutBinding requires.
    return rootView;
  }
}
