package app.pager;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

// Saves and restores the UI state of a screen.
public interface StateHolder {
    // Returns the current UI state as a Bundle.
    @NonNull
    Bundle saveState();
    // Restores the UI state from a previously saved Parcelable.
    void restoreState(@NonNull Parcelable state);
}
