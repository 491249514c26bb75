/*
 * Holds typed references to a checkable row layout: a LinearLayout root with a checkbox, an icon,
 * an inner content layout and a label. inflate builds the view tree from the layout resource, adds
 * it to the parent if asked, and looks up each child by id before passing them all to the
 * constructor.
 */
package app.binding2;

import android.view.View;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.checkbox.MaterialCheckBox;

import app.ui.binding.LayoutBinding;

public final class CheckableRowBinding implements LayoutBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialCheckBox checkBox;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView labelText;

  public CheckableRowBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCheckBox checkBox,
      @NonNull AppCompatImageView iconImage,
      @NonNull LinearLayout contentLayout, @NonNull TextView labelText) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** A country row of the country picker (layout item_country_check_row). */
  @NonNull
  public static CheckableRowBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(coin.identifier.R.layout.item_country_check_row, parent, false);
    // The parent != null check lets a caller pass attachToParent true with no parent without
    // failing; the row is then just returned unattached.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    // The root must be a LinearLayout and each found child must match its parameter type, or this
    // call throws ClassCastException.
    return new CheckableRowBinding((LinearLayout) root, root.findViewById(coin.identifier.R.id.checkBox),
        root.findViewById(coin.identifier.R.id.iconImage), root.findViewById(coin.identifier.R.id.contentLayout),
        root.findViewById(coin.identifier.R.id.labelText));
  }
}
