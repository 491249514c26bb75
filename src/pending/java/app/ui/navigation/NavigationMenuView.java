/*
 * Navigation bar menu view that computes each item's width itself and lays the items out in a row.
 * onMeasure fills itemWidths with one entry per child, 0 for gone ones, using the four width
 * limits read from resources at construction, then measures each visible child exactly at its
 * entry. onLayout places the visible children end to end from the start edge, and the view's own
 * measured width is the sum of its visible children.
 */
package app.ui.navigation;

import compat.PropertyAnimator;
import compat.ViewSupport;

import com.google.android.material.navigation.NavigationBarMenuView;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class NavigationMenuView extends NavigationBarMenuView {
    /**
     * When true and labels shift, the selected item gets its own width apart from the others.
     */
    public boolean itemHorizontalTranslationEnabled;
    /**
     * Rebuilt on each onMeasure with one entry per child index, so get(i) matches getChildAt(i).
     */
    public final ArrayList<Integer> itemWidths;
    public final int maxActiveItemWidth;
    public final int maxItemWidth;
    public final int minActiveItemWidth;
    public final int minItemWidth;

    public NavigationMenuView(@NonNull Context context) {
        super(context);
        this.itemWidths = new ArrayList<>();
        // -2 is WRAP_CONTENT and gravity 17 is Gravity.CENTER, so the bar hugs its items and sits
        // centred.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = 17;
        setLayoutParams(layoutParams);
        Resources resources = getResources();
        this.maxItemWidth = resources.getDimensionPixelSize(R.dimen.mtrl_navigation_item_max_width);
        this.minItemWidth = resources.getDimensionPixelSize(R.dimen.mtrl_navigation_item_min_width);
        this.maxActiveItemWidth = resources.getDimensionPixelSize(R.dimen.mtrl_navigation_item_active_max_width);
        this.minActiveItemWidth = resources.getDimensionPixelSize(R.dimen.mtrl_navigation_item_active_min_width);
    }

    @Override
    @NonNull
    public final NavigationItemView createNavigationBarItemView(@NonNull Context context) {
        return new NavigationItemView(context);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int cursor = 0;
        int count = getChildCount();
        int parentWidth = right - left;
        int parentHeight = bottom - top;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // 8 is View.GONE; gone children take no space and leave the cursor where it is.
            if (child.getVisibility() != 8) {
                WeakHashMap<View, PropertyAnimator> animators = ViewSupport.animators;
                // Lays children out from the right edge in RTL.
                if (getLayoutDirection() == 1) {
                    // E.g. parent width 300, cursor 100, child 80 wide: the child spans 120 to
                    // 200.
                    int r = parentWidth - cursor;
                    child.layout(r - child.getMeasuredWidth(), 0, r, parentHeight);
                } else {
                    child.layout(cursor, 0, cursor + child.getMeasuredWidth(), parentHeight);
                }
                cursor += child.getMeasuredWidth();
            }
        }
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        MenuBuilder menu = getMenu();

        int width = View.MeasureSpec.getSize(widthSpec);
        int visibleItems = menu.getVisibleItems().size();
        int childCount = getChildCount();
        this.itemWidths.clear();
        int height = View.MeasureSpec.getSize(heightSpec);
        // 1073741824 is MeasureSpec.EXACTLY, so every child gets the full bar height.
        int childHeightSpec = View.MeasureSpec.makeMeasureSpec(height, 1073741824);
        int labelVisibilityMode = getLabelVisibilityMode();
        // Label mode -1 (auto) shifts only with more than 3 visible items, mode 0 always shifts,
        // and any other mode never does.
        boolean shifting = labelVisibilityMode == -1 ? visibleItems > 3 : labelVisibilityMode == 0;
        if (shifting) {
            if (this.itemHorizontalTranslationEnabled) {
                View currentChild = getChildAt(getSelectedItemPosition());
                int maxItemWidth = this.maxActiveItemWidth;
                int minItemWidth = this.minActiveItemWidth;
                if (currentChild.getVisibility() != 8) {
                    // Integer.MIN_VALUE is MeasureSpec.AT_MOST, so the active width becomes at
                    // least the selected child's natural width, up to the active maximum.
                    int childWidthSpec = View.MeasureSpec.makeMeasureSpec(maxItemWidth, Integer.MIN_VALUE);
                    currentChild.measure(childWidthSpec, childHeightSpec);
                    minItemWidth = Math.max(minItemWidth, currentChild.getMeasuredWidth());
                }
                // Inactive items are the visible ones, minus the selected one when it is visible.
                int itemCount = visibleItems - (currentChild.getVisibility() != 8 ? 1 : 0);
                int totalMinItemsWidth = this.minItemWidth * itemCount;
                // Capped so each other item can still get minItemWidth, e.g. width 400 with 3
                // others at 80 leaves at most 160.
                int activeItemSize = Math.min(width - totalMinItemsWidth, Math.min(minItemWidth, maxItemWidth));
                // Splits the rest evenly, capped at maxItemWidth; dividing by 1 when there are no
                // other items avoids division by zero.
                int inactiveItemSize = Math.min((width - activeItemSize) / (itemCount != 0 ? itemCount : 1), this.maxItemWidth);
                int expandedActiveItemSize = activeItemSize;
                // The rounding remainder goes out one pixel at a time to the first visible items,
                // e.g. 7 pixels over 3 items gives widths 3, 2, 2.
                int extra = (width - activeItemSize) - (itemCount * inactiveItemSize);
                for (int i2 = 0; i2 < childCount; i2++) {
                    int itemSize = 0;
                    if (getChildAt(i2).getVisibility() != 8) {
                        if (i2 == getSelectedItemPosition()) {
                            itemSize = expandedActiveItemSize;
                        } else {
                            itemSize = inactiveItemSize;
                        }
                        if (extra > 0) {
                            itemSize++;
                            extra--;
                        }
                    }
                    this.itemWidths.add(Integer.valueOf(itemSize));
                }
            } else {
                // Without horizontal translation every visible item gets an equal share, capped at
                // maxActiveItemWidth.
                int inactiveItemSize2 = Math.min(width / (visibleItems != 0 ? visibleItems : 1), this.maxActiveItemWidth);
                int extra2 = width - (visibleItems * inactiveItemSize2);
                for (int i3 = 0; i3 < childCount; i3++) {
                    int itemSize2 = 0;
                    if (getChildAt(i3).getVisibility() != 8) {
                        itemSize2 = inactiveItemSize2;
                        if (extra2 > 0) {
                            itemSize2 = inactiveItemSize2 + 1;
                            extra2--;
                        }
                    }
                    this.itemWidths.add(Integer.valueOf(itemSize2));
                }
            }
        } else {
            int inactiveItemSize3 = Math.min(width / (visibleItems != 0 ? visibleItems : 1), this.maxActiveItemWidth);
            int extra3 = width - (visibleItems * inactiveItemSize3);
            for (int i4 = 0; i4 < childCount; i4++) {
                int itemSize3 = 0;
                if (getChildAt(i4).getVisibility() != 8) {
                    itemSize3 = inactiveItemSize3;
                    if (extra3 > 0) {
                        itemSize3 = inactiveItemSize3 + 1;
                        extra3--;
                    }
                }
                this.itemWidths.add(Integer.valueOf(itemSize3));
            }
        }
        int totalWidth = 0;
        for (int i5 = 0; i5 < childCount; i5++) {
            View child = getChildAt(i5);
            if (child.getVisibility() != 8) {
                // Measures each child at exactly its computed width and writes that width into its
                // layout params.
                int childWidthSpec2 = View.MeasureSpec.makeMeasureSpec(this.itemWidths.get(i5).intValue(), 1073741824);
                child.measure(childWidthSpec2, childHeightSpec);
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                layoutParams.width = child.getMeasuredWidth();
                totalWidth += child.getMeasuredWidth();
            }
        }
        // Reports the children's total, not the spec width, so when the caps leave width unused
        // the bar comes out narrower.
        setMeasuredDimension(totalWidth, height);
    }

    public void setItemHorizontalTranslationEnabled(boolean itemHorizontalTranslationEnabled) {
        // Only the next measure pass reads this; the setter requests no layout itself.
        this.itemHorizontalTranslationEnabled = itemHorizontalTranslationEnabled;
    }
}
