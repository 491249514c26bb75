package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.viewbinding.ViewBinding;

/**
 * Binds a ConstraintLayout root that holds an icon and a bottom navigation bar.
 */
public final class BottomNavBinding implements ViewBinding {

    @NonNull
    public final BottomNavigationView bottomNav;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Parameters come as root, icon, then bottomNav, which is not the field declaration order.
     */
    public BottomNavBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon, @NonNull BottomNavigationView bottomNav) {
        this.rootView = rootView;
        this.icon = icon;
        this.bottomNav = bottomNav;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
