/*
 * Wraps a layout whose root is a single TextView, so the binding holds just that view and getRoot
 * returns it typed as TextView.
 */
package app.binding2;

import android.view.View;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ui.binding.LayoutBinding;

public final class TextLabelBinding implements LayoutBinding {
  @NonNull
  public final TextView rootView;

  public TextLabelBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  /** A section title of the country picker (layout item_country_title). */
  @NonNull
  public static TextLabelBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the returned view is the TextView itself, which the cast
    // needs.
    TextView root = (TextView) inflater.inflate(coin.identifier.R.layout.item_country_title, parent, false);
    // With attachToParent true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return new TextLabelBinding(root);
  }
}
