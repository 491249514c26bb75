/*
 * Applies the given tint colour to the drawable through Drawable.setTint.
 */
package l0;

import android.graphics.drawable.Drawable;

public final class a_2 {
    public static void a(Drawable drawable, int tint) {
        drawable.setTint(tint);
    }
}
