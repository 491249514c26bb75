/*
 * Binds a filter tag item's card root, label and selection icon, each looked up once when inflate
 * builds the layout.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.card.MaterialCardView;

import app.ui.binding.LayoutBinding;

/** A selectable filter tag of the search filters screen (composition, edge): layout item_filter_tag. */
public final class FilterTagBinding implements LayoutBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final TextView tagText;

  @NonNull
  public final AppCompatImageView selectedIcon;

  public FilterTagBinding(@NonNull MaterialCardView rootView, @NonNull TextView tagText, @NonNull AppCompatImageView selectedIcon) {
    this.rootView = rootView;
    this.tagText = tagText;
    this.selectedIcon = selectedIcon;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterTagBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root the parent's layout params without adding it yet.
    View root = inflater.inflate(coin.identifier.R.layout.item_filter_tag, parent, false);
    // Only a non-null parent is attached to; otherwise the view stays detached.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    // The cast requires the layout's root to be a MaterialCardView, or it throws
    // ClassCastException; a missing id yields a null field.
    return new FilterTagBinding((MaterialCardView) root, root.findViewById(coin.identifier.R.id.tagText),
        root.findViewById(coin.identifier.R.id.selectedIcon));
  }
}
