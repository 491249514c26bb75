package app.navigation2;

import app.analytics.bridge.FilterSensitiveParamsFeature;
import app.analytics.bridge.ModeHook;
import app.navigation3.ImageSource2;

import org.jetbrains.annotations.NotNull;

/**
 * Every factory maps a null or empty input to NoImage.instance instead of building a source.
 */
public final class ImageSourceFactory {
    @NotNull
    public static final ImageSource2 fromImagePath(String str) {
        if (str == null || str.length() == 0) {
            return ImageSource2.NoImage.instance;
        }
        // The path is combined with "/image/" before the source is built.
        return new ImageSource2.ComplexRemoteImage(FilterSensitiveParamsFeature.concatStrings("/image/", str));
    }

    @NotNull
    public static final ImageSource2 fromLocalPath(String str) {
        if (str == null || str.length() == 0) {
            return ImageSource2.NoImage.instance;
        }
        return new ImageSource2.ComplexRemoteImage(str);
    }

    @NotNull
    public static final ImageSource2 fromUrl(String str) {
        if (str == null || str.length() == 0) {
            return ImageSource2.NoImage.instance;
        }
        return new ImageSource2.LocalImage(str);
    }

    @NotNull
    public static final ImageSource2 fromVideoThumbnail(String str, boolean z) {
        if (str == null || str.length() == 0) {
            return ImageSource2.NoImage.instance;
        }
        // z picks the maxresdefault variant, otherwise hqdefault. str fills the %s, so "abc" gives
        // ".../vi/abc/hqdefault.jpg".
        if (z) {
            String formatArgs = ModeHook.formatArgs(new Object[]{str}, 1, "http://img.youtube.com/vi/%s/maxresdefault.jpg", "format(...)");
            return new ImageSource2.RemoteImage(formatArgs);
        }
        String formatArgs2 = ModeHook.formatArgs(new Object[]{str}, 1, "http://img.youtube.com/vi/%s/hqdefault.jpg", "format(...)");
        return new ImageSource2.RemoteImage(formatArgs2);
    }
}
