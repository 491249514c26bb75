package app.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import coin.identifier.core.ui.view.TitleBarView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import app.ui.binding.LayoutBinding;

/**
 * includedLayout is a nested binding, not a view, and its views are reached through it.
 * subtitleText holds a MaterialButton.
 */
public final class ProgressScreenBinding implements LayoutBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final SearchFiltersContentBinding includedLayout;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final MaterialButton subtitleText;

  @NonNull
  public final TitleBarView titleBar;

  /**
   * rootView and contentLayout are both LinearLayouts, so their order matters.
   */
  public ProgressScreenBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout,
      @NonNull SearchFiltersContentBinding includedLayout,
      @NonNull LinearProgressIndicator progressIndicator,
      @NonNull MaterialButton subtitleText, @NonNull TitleBarView titleBar) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.includedLayout = includedLayout;
    this.progressIndicator = progressIndicator;
    this.subtitleText = subtitleText;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
