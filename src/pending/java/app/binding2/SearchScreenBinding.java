package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import coin.identifier.core.ui.view.TitleBarView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import app.ui.binding.LayoutBinding;

/**
 * Holds the search screen views; frameContainer is a plain FrameLayout slot inside the root.
 */
public final class SearchScreenBinding implements LayoutBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextInputEditText searchInput;

  @NonNull
  public final TitleBarView titleBar;

  /**
   * TextInputEditText is a TextView, so searchInput and messageText can be swapped without a
   * compile error.
   */
  public SearchScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull FrameLayout frameContainer,
      @NonNull RecyclerView recyclerView, @NonNull TextView messageText,
      @NonNull TextInputEditText searchInput, @NonNull TitleBarView titleBar) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.frameContainer = frameContainer;
    this.recyclerView = recyclerView;
    this.messageText = messageText;
    this.searchInput = searchInput;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
