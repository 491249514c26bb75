package app.ui.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.button.MaterialButton;

/**
 * View holder for the settings screen. All views are non-null and are assigned only in the
 * constructor.
 */
public final class SettingsBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final MaterialButton buyButton;
    @NonNull
    public final SwitchCompat premiumSwitch;
    /**
     * groupFree and groupPremium are ConstraintLayout Groups, so each shows or hides the views it
     * references all at once.
     */
    @NonNull
    public final Group groupFree;
    @NonNull
    public final Group groupPremium;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final MaterialButton restoreButton;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView footerText;

    public SettingsBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton buyButton, @NonNull SwitchCompat premiumSwitch, @NonNull Group groupFree, @NonNull Group groupPremium, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull MaterialButton restoreButton, @NonNull TextView priceText, @NonNull TextView footerText) {
        this.rootView = rootView;
        this.buyButton = buyButton;
        this.premiumSwitch = premiumSwitch;
        this.groupFree = groupFree;
        this.groupPremium = groupPremium;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.restoreButton = restoreButton;
        this.priceText = priceText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        // The ConstraintLayout root that holds every view above.
        return rootView;
    }
}
