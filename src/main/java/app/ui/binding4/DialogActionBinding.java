/*
 * Holds the views of a dialog layout with a title, a message, and a primary and a secondary button
 * under a ConstraintLayout root.
 */
package app.ui.binding4;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

public final class DialogActionBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final MaterialButton primaryButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final MaterialButton secondaryButton;
    @NonNull
    public final TextView messageText;

    /**
     * Only stores the views it is given, which must already have been found in an inflated layout.
     * No null check happens at runtime despite the annotations.
     */
    public DialogActionBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton primaryButton, @NonNull TextView titleText, @NonNull MaterialButton secondaryButton, @NonNull TextView messageText) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.titleText = titleText;
        this.secondaryButton = secondaryButton;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }


}
