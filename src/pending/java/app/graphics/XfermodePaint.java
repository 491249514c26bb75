/*
 * Paint subclass that applies a PorterDuff transfer mode, clamps alpha into 0 to 255 and ignores
 * text-locale changes.
 */
package app.graphics;

import util.GeometryUtils;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.LocaleList;

import androidx.annotation.NonNull;

public final class XfermodePaint extends Paint {
    public XfermodePaint(PorterDuff.Mode xfermode) {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, so drawing with this paint is anti-aliased.
        super(1);
        setXfermode(new PorterDuffXfermode(xfermode));
    }

    @Override
    public final void setAlpha(int alpha) {
        // Reads the static field so GeometryUtils is initialized.
        PointF point = GeometryUtils.tempPoint;
        // Out-of-range values are pinned rather than passed on, e.g. 300 becomes 255 and -5
        // becomes 0.
        super.setAlpha(Math.max(0, Math.min(255, alpha)));
    }

    @Override
    public final void setTextLocales(@NonNull LocaleList locales) {
    }

    public XfermodePaint() {}

    public XfermodePaint(int flags) {
        super(flags);
    }
}
