package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ui.binding.LayoutBinding;

/**
 * The layout is a single TextView, which is both the root and the only view.
 */
public final class TextLabelBinding implements LayoutBinding {
  @NonNull
  public final TextView rootView;

  public TextLabelBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
