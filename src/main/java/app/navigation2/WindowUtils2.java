/*
 * Switches the navigation bar between transparent and opaque. On API 35 and above it toggles the
 * system contrast enforcement; below that it sets the bar color and turns off decor fitting.
 */
package app.navigation2;

import android.os.Build;
import android.view.Window;

import androidx.core.view.WindowCompat;

public final class WindowUtils2 {
    public static final void setNavigationBarContrast(Window window, boolean z) {
        if (Build.VERSION.SDK_INT >= 35) {
            // z true turns enforcement off; z false turns it on.
            window.setNavigationBarContrastEnforced(z ^ true);
        } else if (z == (window.getNavigationBarColor() != 0)) {
            // only touch the color when the transparency state actually changes
            window.setNavigationBarColor(z ? 0 : window.getDecorView().getContext().getColor(2131100527));
            WindowCompat.setDecorFitsSystemWindows(window, false);
        }
    }
}
