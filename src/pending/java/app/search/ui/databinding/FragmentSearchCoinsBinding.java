package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding3.LoadingFrameBinding;

import coin.identifier.core.ui.view.TitleBarView;
import coin.identifier.core.ui.view.subs.FloatingSubscriptionBanner;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.ui.binding.LayoutBinding;

/**
 * emptyState is a nested LoadingFrameBinding, not a View. guideline only positions other views and
 * draws nothing. recyclerView and resultsRecyclerView are separate lists.
 */
public final class CollectionListBinding implements LayoutBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final FloatingSubscriptionBanner subscriptionBanner;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LoadingFrameBinding emptyState;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextInputEditText searchInput;

  @NonNull
  public final TextInputLayout searchLayout;

  @NonNull
  public final RecyclerView resultsRecyclerView;

  @NonNull
  public final TitleBarView titleBar;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * The parameters are positional, with repeated types (two RecyclerViews, two TextViews, two
   * ConstraintLayouts), so swapped arguments still compile.
   */
  public CollectionListBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton,
      @NonNull AppCompatImageView imageView,
      @NonNull FloatingSubscriptionBanner subscriptionBanner,
      @NonNull Guideline guideline,
      @NonNull LinearProgressIndicator progressIndicator,
      @NonNull TextView titleText, @NonNull RecyclerView recyclerView,
      @NonNull LoadingFrameBinding emptyState, @NonNull TextView emptyText,
      @NonNull TextInputEditText searchInput,
      @NonNull TextInputLayout searchLayout,
      @NonNull RecyclerView resultsRecyclerView, @NonNull TitleBarView titleBar,
      @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.imageView = imageView;
    this.subscriptionBanner = subscriptionBanner;
    this.guideline = guideline;
    this.progressIndicator = progressIndicator;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
    this.emptyState = emptyState;
    this.emptyText = emptyText;
    this.searchInput = searchInput;
    this.searchLayout = searchLayout;
    this.resultsRecyclerView = resultsRecyclerView;
    this.titleBar = titleBar;
    this.contentLayout = contentLayout;
  }

  /**
   * Returns the outer ConstraintLayout, not contentLayout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
