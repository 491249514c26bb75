/*
 * Holds the views of one filter shape item, found once when inflate builds the layout, so callers
 * reach them as fields instead of repeating lookups; the constructor only stores the references it
 * is given.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import app.ui.binding.LayoutBinding;

/** A selectable shape of the search filters screen: layout item_filter_shape. */
public final class FilterShapeBinding implements LayoutBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final AppCompatImageView selectedCheck;

  /**
   * Takes views that were already found; it checks nothing, so the NonNull marks rest on the
   * caller.
   */
  public FilterShapeBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView cardView,
      @NonNull AppCompatImageView iconImage, @NonNull TextView titleText, @NonNull AppCompatImageView selectedCheck) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.selectedCheck = selectedCheck;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterShapeBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false gives the root the parent's layout params while leaving
    // the choice of adding it to the next step.
    View root = inflater.inflate(coin.identifier.R.layout.item_filter_shape, parent, false);
    // A null parent with attachToParent true leaves the view detached instead of failing.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    // The cast means the layout's root must be a ConstraintLayout; findViewById returns null for
    // any id the layout lacks.
    return new FilterShapeBinding((ConstraintLayout) root, root.findViewById(coin.identifier.R.id.cardView),
        root.findViewById(coin.identifier.R.id.iconImage), root.findViewById(coin.identifier.R.id.titleText),
        root.findViewById(coin.identifier.R.id.selectedCheck));
  }
}
