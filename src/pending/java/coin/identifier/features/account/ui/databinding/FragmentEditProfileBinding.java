package app.ui.bindings;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.binding3.LoadingFrameBinding;

import coin.identifier.core.ui.view.TitleBarView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Fixed references to a sign-up form's views: two text fields, each with its input layout, cancel
 * and submit buttons, and a nested loading frame binding.
 */
public final class SignUpFormBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton cancelButton;

    @NonNull
    public final TextInputEditText emailEditText;

    @NonNull
    public final TextInputLayout emailInputLayout;

    @NonNull
    public final TextInputEditText secondEditText;

    @NonNull
    public final TextInputLayout secondInputLayout;

    @NonNull
    public final LoadingFrameBinding loadingContainer;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final MaterialButton submitButton;

    @NonNull
    public final TitleBarView titleBar;

    @NonNull
    public final AppCompatImageView imageView;

    /**
     * Parameter order is not field order: submitButton is third here but declared later, and the
     * image view comes last. The two buttons, the two edit texts and the two input layouts each
     * share a type, so a swapped call still compiles.
     */
    public SignUpFormBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton cancelButton,
                             @NonNull MaterialButton submitButton, @NonNull TextInputEditText emailEditText,
                             @NonNull TextInputLayout emailInputLayout, @NonNull TextInputEditText secondEditText,
                             @NonNull TextInputLayout secondInputLayout, @NonNull LoadingFrameBinding loadingContainer,
                             @NonNull ScrollView scrollView, @NonNull TitleBarView titleBar,
                             @NonNull AppCompatImageView imageView) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.emailEditText = emailEditText;
        this.emailInputLayout = emailInputLayout;
        this.secondEditText = secondEditText;
        this.secondInputLayout = secondInputLayout;
        this.loadingContainer = loadingContainer;
        this.scrollView = scrollView;
        this.submitButton = submitButton;
        this.titleBar = titleBar;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
