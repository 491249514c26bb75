package billing;

import android.app.Activity;

import androidx.annotation.Nullable;

/**
 * The activity in front, if any: purchase flows and sign-in screens are shown over it. Declared in Java so that
 * Kotlin callers read it as the property {@code activity} and implementations override {@code getActivity()}.
 */
public interface ActivityProvider {
    @Nullable
    Activity getActivity();
}
