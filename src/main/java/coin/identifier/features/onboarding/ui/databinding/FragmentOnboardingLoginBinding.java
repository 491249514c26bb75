/*
 * Gives the login fragment typed access to nine child views under a FrameLayout root. bind() looks
 * them up by id in the order of the fields and fails on the first one that is absent; the
 * constructor then stores them with the root. The splash views and the login views are all
 * required together, so a layout that holds only one of the two sets cannot be bound.
 */
package coin.identifier.features.onboarding.ui.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.features.onboarding.ui.R;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the layout fragment_onboarding_login: the views it holds, found by id in bind().
 */
public final class FragmentOnboardingLoginBinding implements ViewBinding {
    /**
     * The FrameLayout root; the children are searched beneath it, never in the root itself, and
     * getRoot() returns this exact object.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatImageView splashBg;

    @NonNull
    public final AppCompatImageView loginBg;

    @NonNull
    public final AppCompatImageView loginFg;

    /**
     * A Lottie view; bind() only finds it and configures nothing, so any animation setup is left
     * to the caller.
     */
    @NonNull
    public final LottieAnimationView splashAnimationView;

    @NonNull
    public final LinearLayout loginLayout;

    @NonNull
    public final Space statusBarSpace;

    @NonNull
    public final MaterialButton continueBtn;

    @NonNull
    public final TextView termsText;

    @NonNull
    public final Space navigationBarSpace;

    /**
     * Takes all ten views as given, unchecked; callers normally reach it through bind(), which
     * supplies only non-null ones.
     */
    public FragmentOnboardingLoginBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView splashBg, @NonNull AppCompatImageView loginBg, @NonNull AppCompatImageView loginFg, @NonNull LottieAnimationView splashAnimationView, @NonNull LinearLayout loginLayout, @NonNull Space statusBarSpace, @NonNull MaterialButton continueBtn, @NonNull TextView termsText, @NonNull Space navigationBarSpace) {
        this.rootView = rootView;
        this.splashBg = splashBg;
        this.loginBg = loginBg;
        this.loginFg = loginFg;
        this.splashAnimationView = splashAnimationView;
        this.loginLayout = loginLayout;
        this.statusBarSpace = statusBarSpace;
        this.continueBtn = continueBtn;
        this.termsText = termsText;
        this.navigationBarSpace = navigationBarSpace;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOnboardingLoginBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        // Lookups run from splashBg first to navigationBarSpace last; any null jumps to the throw
        // after the block and skips the rest.
        missingId: {
            id = R.id.splashBg;
            AppCompatImageView splashBg = ViewBindings.findChildViewById(rootView, id);
            if (splashBg == null) {
                break missingId;
            }
            id = R.id.loginBg;
            AppCompatImageView loginBg = ViewBindings.findChildViewById(rootView, id);
            if (loginBg == null) {
                break missingId;
            }
            id = R.id.loginFg;
            AppCompatImageView loginFg = ViewBindings.findChildViewById(rootView, id);
            if (loginFg == null) {
                break missingId;
            }
            id = R.id.splashAnimationView;
            LottieAnimationView splashAnimationView = ViewBindings.findChildViewById(rootView, id);
            if (splashAnimationView == null) {
                break missingId;
            }
            id = R.id.loginLayout;
            // loginLayout is one child among the others: statusBarSpace, continueBtn and the views
            // after it are searched across the whole tree under the root, not only inside
            // loginLayout.
            LinearLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
            if (loginLayout == null) {
                break missingId;
            }
            id = R.id.statusBarSpace;
            Space statusBarSpace = ViewBindings.findChildViewById(rootView, id);
            if (statusBarSpace == null) {
                break missingId;
            }
            id = R.id.continueBtn;
            MaterialButton continueBtn = ViewBindings.findChildViewById(rootView, id);
            if (continueBtn == null) {
                break missingId;
            }
            id = R.id.termsText;
            TextView termsText = ViewBindings.findChildViewById(rootView, id);
            if (termsText == null) {
                break missingId;
            }
            id = R.id.navigationBarSpace;
            Space navigationBarSpace = ViewBindings.findChildViewById(rootView, id);
            if (navigationBarSpace == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only after all nine lookups pass; a root of another
            // type throws ClassCastException here.
            return new FragmentOnboardingLoginBinding((FrameLayout) rootView, splashBg, loginBg, loginFg, splashAnimationView, loginLayout, statusBarSpace, continueBtn, termsText, navigationBarSpace);
        }
        // getResourceName turns the saved id into package:type/name text; if termsText were
        // absent, the message would end in id/termsText.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
