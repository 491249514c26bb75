/*
 * Groups a FrameLayout root with its header text, card, title, coin image and subtitle views so
 * callers can reach them as typed fields. The public constructor is the only way to build one, and
 * it stores the given views as they are, so the caller must look them up first.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import coin.identifier.core.ui.view.CoinImageCardView;

import com.google.android.material.card.MaterialCardView;

import app.ui.binding.LayoutBinding;

public final class CoinCardBinding implements LayoutBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final CoinImageCardView coinImage;

  @NonNull
  public final TextView subtitleText;

  public CoinCardBinding(@NonNull FrameLayout rootView, @NonNull TextView headerText,
      @NonNull MaterialCardView cardView, @NonNull TextView titleText,
      @NonNull CoinImageCardView coinImage, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.cardView = cardView;
    this.titleText = titleText;
    this.coinImage = coinImage;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returned as a plain View to match LayoutBinding; callers that need the FrameLayout can use
    // the field.
    return rootView;
  }
}
