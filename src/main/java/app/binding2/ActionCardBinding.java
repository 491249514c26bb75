/*
 * Holds typed references to a card layout's root, icon, title and action button, and builds them
 * by inflating the layout and looking up each child by id. Callers use inflate, then reach the
 * views through the public fields or getRoot.
 */
package app.binding2;

import android.view.View;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.ui.binding.LayoutBinding;

public final class ActionCardBinding implements LayoutBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final MaterialButton actionButton;

  public ActionCardBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView iconImage, @NonNull TextView titleText,
      @NonNull MaterialButton actionButton) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** A chosen country on the search filters screen (layout item_filter_country). */
  @NonNull
  public static ActionCardBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to true would return the parent rather than the card, so the
    // parent is passed only to supply layout params, and attaching is left to the next step.
    View root = inflater.inflate(coin.identifier.R.layout.item_filter_country, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    // Each findViewById return type is inferred from the matching constructor parameter, so a
    // child of another type fails here with ClassCastException.
    return new ActionCardBinding((MaterialCardView) root, root.findViewById(coin.identifier.R.id.iconImage),
        root.findViewById(coin.identifier.R.id.titleText), root.findViewById(coin.identifier.R.id.actionButton));
  }
}
