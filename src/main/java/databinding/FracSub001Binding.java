/*
 * Binds the subscription banner page's layout so the page reaches its nine views as typed fields.
 * inflate() builds the layout, using the parent only for layout params, and hands the root to
 * bind(). bind() resolves the views in declaration order and returns a binding only when all are
 * found. Otherwise it throws a NullPointerException naming the first missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.app.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the layout frac_sub001 (subscription banner page): the views it holds, found by id in bind().
 */
public final class FracSub001Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton imgClose;

    @NonNull
    public final TextView textTitleSubs001;

    @NonNull
    public final TextView subsHeadline4;

    /**
     * Group is a ConstraintLayout helper that sets visibility for the views it references
     * together. It is looked up by id like any other view.
     */
    @NonNull
    public final Group groupTitleV1;

    @NonNull
    public final Group groupTitleV2;

    @NonNull
    public final SwitchCompat freeTrialSwitch;

    @NonNull
    public final MaterialButton buttonSubscribePremium;

    @NonNull
    public final TextView textTermsOfUse;

    @NonNull
    public final TextView textPrivacyPolicy;

    public FracSub001Binding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton imgClose, @NonNull TextView textTitleSubs001, @NonNull TextView subsHeadline4, @NonNull Group groupTitleV1, @NonNull Group groupTitleV2, @NonNull SwitchCompat freeTrialSwitch, @NonNull MaterialButton buttonSubscribePremium, @NonNull TextView textTermsOfUse, @NonNull TextView textPrivacyPolicy) {
        this.rootView = rootView;
        this.imgClose = imgClose;
        this.textTitleSubs001 = textTitleSubs001;
        this.subsHeadline4 = subsHeadline4;
        this.groupTitleV1 = groupTitleV1;
        this.groupTitleV2 = groupTitleV2;
        this.freeTrialSwitch = freeTrialSwitch;
        this.buttonSubscribePremium = buttonSubscribePremium;
        this.textTermsOfUse = textTermsOfUse;
        this.textPrivacyPolicy = textPrivacyPolicy;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FracSub001Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is not passed to inflate. The view is created unattached and then added
        // with addView when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.frac_sub001, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FracSub001Binding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        missingId: {
            id = R.id.imgClose;
            // findChildViewById searches only below the root, so the root's own id cannot match. A
            // view of another type under this id throws ClassCastException on assignment.
            MaterialButton imgClose = ViewBindings.findChildViewById(rootView, id);
            if (imgClose == null) {
                break missingId;
            }
            id = R.id.textTitleSubs001;
            TextView textTitleSubs001 = ViewBindings.findChildViewById(rootView, id);
            if (textTitleSubs001 == null) {
                break missingId;
            }
            id = R.id.subsHeadline4;
            TextView subsHeadline4 = ViewBindings.findChildViewById(rootView, id);
            if (subsHeadline4 == null) {
                break missingId;
            }
            id = R.id.groupTitleV1;
            // A Group found under the id passes the lookup even if it references no views: bind()
            // only checks that it exists.
            Group groupTitleV1 = ViewBindings.findChildViewById(rootView, id);
            if (groupTitleV1 == null) {
                break missingId;
            }
            id = R.id.groupTitleV2;
            Group groupTitleV2 = ViewBindings.findChildViewById(rootView, id);
            if (groupTitleV2 == null) {
                break missingId;
            }
            id = R.id.freeTrialSwitch;
            // SwitchCompat and the platform Switch are separate classes. A platform Switch under
            // this id would fail the cast rather than the null check.
            SwitchCompat freeTrialSwitch = ViewBindings.findChildViewById(rootView, id);
            if (freeTrialSwitch == null) {
                break missingId;
            }
            id = R.id.buttonSubscribePremium;
            MaterialButton buttonSubscribePremium = ViewBindings.findChildViewById(rootView, id);
            if (buttonSubscribePremium == null) {
                break missingId;
            }
            id = R.id.textTermsOfUse;
            TextView textTermsOfUse = ViewBindings.findChildViewById(rootView, id);
            if (textTermsOfUse == null) {
                break missingId;
            }
            id = R.id.textPrivacyPolicy;
            TextView textPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (textPrivacyPolicy == null) {
                break missingId;
            }

            // Built only after all nine lookups succeed. A root other than a ConstraintLayout
            // fails the cast with ClassCastException.
            return new FracSub001Binding((ConstraintLayout) rootView, imgClose, textTitleSubs001, subsHeadline4, groupTitleV1, groupTitleV2, freeTrialSwitch, buttonSubscribePremium, textTermsOfUse, textPrivacyPolicy);
        }
        // The id is turned into its package:id/name form for the message. For example, when the
        // close button is absent, the message ends in id/imgClose.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
