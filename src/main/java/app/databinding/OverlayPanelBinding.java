/*
 * Binds the views of the overlay panel layout to typed fields so callers reach them without
 * repeated lookups. bind() checks the eight required children one after another inside a labelled
 * block. If one is missing, control breaks out, and its id is turned into a resource name for the
 * exception. Otherwise all eight go into the constructor along with the root cast to
 * ConstraintLayout. Every field is final and set only in the constructor, so each reference stays
 * fixed for the binding's life.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the layout overlay_panel (recognition error panel): the views it holds, found by id in bind().
 */
public final class OverlayPanelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton closeButton;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final MaterialButton primaryButton;

    @NonNull
    public final MaterialButton secondaryButton;

    @NonNull
    public final AppCompatImageView medalFeedbackSentImage;

    /**
     * A ConstraintLayout Group, which switches the visibility of the views it references together
     * rather than holding them as children.
     */
    @NonNull
    public final Group feedbackButtons;

    public OverlayPanelBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton closeButton, @NonNull AppCompatImageView iconImage, @NonNull TextView captionText, @NonNull TextView titleText, @NonNull MaterialButton primaryButton, @NonNull MaterialButton secondaryButton, @NonNull AppCompatImageView medalFeedbackSentImage, @NonNull Group feedbackButtons) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.iconImage = iconImage;
        this.captionText = captionText;
        this.titleText = titleText;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.medalFeedbackSentImage = medalFeedbackSentImage;
        this.feedbackButtons = feedbackButtons;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Expects the root of the inflated panel. The cast to ConstraintLayout only runs once all
     * eight children are found, and it throws ClassCastException if the root is another type.
     */
    @NonNull
    public static OverlayPanelBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        // Example: if captionText is absent, the closeButton and iconImage checks pass, the third
        // check breaks out, and the message names captionText.
        missingId: {
            id = R.id.closeButton;
            MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            id = R.id.iconImage;
            AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }
            id = R.id.captionText;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }
            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.primaryButton;
            MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }
            id = R.id.secondaryButton;
            MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }
            id = R.id.medalFeedbackSentImage;
            AppCompatImageView medalFeedbackSentImage = ViewBindings.findChildViewById(rootView, id);
            if (medalFeedbackSentImage == null) {
                break missingId;
            }
            id = R.id.feedbackButtons;
            Group feedbackButtons = ViewBindings.findChildViewById(rootView, id);
            if (feedbackButtons == null) {
                break missingId;
            }

            // Reached only when all eight lookups returned non-null views.
            return new OverlayPanelBinding((ConstraintLayout) rootView, closeButton, iconImage, captionText, titleText, primaryButton, secondaryButton, medalFeedbackSentImage, feedbackButtons);
        }
        // getResourceName gives the id in package:type/entry form, which is then appended to the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
