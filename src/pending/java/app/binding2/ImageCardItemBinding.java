/*
 * Inflates a card item layout and binds its image and subtitle, checking each looked-up child for
 * null and throwing with the resource name of the first one missing. The inflated root is never
 * attached to the parent, which only supplies layout params.
 */
package app.binding2;

import app.support.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.card.MaterialCardView;

import app.ui.binding.LayoutBinding;

public final class ImageCardItemBinding implements LayoutBinding {

  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final TextView subtitleText;

  public ImageCardItemBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView imageView, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageCardItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(2131493032, parent, false);
    // id is set before each lookup, so the throw below reports whichever view was being looked up
    // when a lookup came back null.
    int id = 2131297109;
    AppCompatImageView imageView = (AppCompatImageView) ViewFinder.findChild(rootView, 2131297109);
    if (imageView != null) {
      id = 2131297237;
      TextView subtitleText = (TextView) ViewFinder.findChild(rootView, 2131297237);
      if (subtitleText != null) {
        // The root must be a MaterialCardView, or this cast throws ClassCastException.
        return new ImageCardItemBinding((MaterialCardView) rootView, imageView, subtitleText);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }


}
