/*
 * Wraps the inflated onboarding_survey_page layout, exposing its three answer buttons as fields so
 * that code such as SurveyOptionClickListener can disable all of them at once. inflate adds the
 * view to the parent only when asked and then defers to bind. bind looks the buttons up in order
 * and either returns a binding with every button set or throws.
 */
package onboardingbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.app.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the layout onboarding_survey_page: the survey's three answers.
 */
public final class SurveyPageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton option1;

    @NonNull
    public final MaterialButton option2;

    @NonNull
    public final MaterialButton option3;

    public SurveyPageBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton option1, @NonNull MaterialButton option2, @NonNull MaterialButton option3) {
        this.rootView = rootView;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SurveyPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the survey page's own root, which bind then searches
        // and casts.
        View root = inflater.inflate(R.layout.onboarding_survey_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SurveyPageBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        // Each missing button breaks out to the exception below, so reaching the return means
        // option1, option2 and option3 were all found.
        missingId: {
            id = R.id.option1;
            MaterialButton option1 = ViewBindings.findChildViewById(rootView, id);
            if (option1 == null) {
                break missingId;
            }
            id = R.id.option2;
            MaterialButton option2 = ViewBindings.findChildViewById(rootView, id);
            if (option2 == null) {
                break missingId;
            }
            id = R.id.option3;
            MaterialButton option3 = ViewBindings.findChildViewById(rootView, id);
            if (option3 == null) {
                break missingId;
            }

            // The root must be a LinearLayout; any other root type fails here with a
            // ClassCastException.
            return new SurveyPageBinding((LinearLayout) rootView, option1, option2, option3);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
