package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import coin.identifier.core.ui.view.subs.FloatingSubscriptionBanner;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import app.ui.binding.LayoutBinding;

/**
 * Go by each field's type, not its name: imageView holds a CollapsingToolbarLayout, recyclerView a
 * FloatingSubscriptionBanner, subtitleText an AppCompatImageView, animationView a
 * LinearProgressIndicator and priceText a LottieAnimationView.
 */
public final class HomeScreenBinding implements LayoutBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RecyclerView contentLayout;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final CollapsingToolbarLayout imageView;

  @NonNull
  public final FloatingSubscriptionBanner recyclerView;

  @NonNull
  public final AppCompatImageView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearProgressIndicator animationView;

  @NonNull
  public final LottieAnimationView priceText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * There are two ConstraintLayout parameters, so the root and contentContainer can be swapped
   * without a compile error.
   */
  public HomeScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull RecyclerView contentLayout,
      @NonNull ConstraintLayout contentContainer, @NonNull CollapsingToolbarLayout imageView,
      @NonNull FloatingSubscriptionBanner recyclerView,
      @NonNull AppCompatImageView subtitleText, @NonNull TextView titleText,
      @NonNull LinearProgressIndicator animationView,
      @NonNull LottieAnimationView priceText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.contentLayout = contentLayout;
    this.contentContainer = contentContainer;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.animationView = animationView;
    this.priceText = priceText;
    this.toolbar = toolbar;
  }

  /**
   * Returns the outer ConstraintLayout, not contentContainer.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
