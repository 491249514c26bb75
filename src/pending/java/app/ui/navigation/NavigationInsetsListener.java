/*
 * Inset listener that adds the window's bottom inset, and its left and right insets mapped to
 * start and end, to a view's initial padding, applies the result as relative padding and passes
 * the insets on unchanged.
 */
package app.ui.navigation;

import insets.ViewInsetsUtils;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.WeakHashMap;

import compat.PropertyAnimator;
import compat.ViewSupport;
import compat.WindowInsetsInfo;

public final class NavigationInsetsListener implements ViewInsetsUtils.OnInsetsListener {
    @Override
    @NonNull
    public final WindowInsetsInfo onApplyWindowInsets(View view, @NonNull WindowInsetsInfo insets, @NonNull ViewInsetsUtils.Padding initialPadding) {
        initialPadding.bottom += insets.getBottomInset();
        WeakHashMap<View, PropertyAnimator> animators = ViewSupport.animators;
        boolean isRtl = view.getLayoutDirection() == 1;
        int leftInset = insets.getLeftInset();
        int rightInset = insets.getRightInset();
        // In RTL (layout direction 1) start is the right side, e.g. left 0 and right 24 add 24 to
        // start.
        initialPadding.start += isRtl ? rightInset : leftInset;
        initialPadding.end += isRtl ? leftInset : rightInset;
        view.setPaddingRelative(initialPadding.start, initialPadding.top, initialPadding.end, initialPadding.bottom);
        return insets;
    }
}
