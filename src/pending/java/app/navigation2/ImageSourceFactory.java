package app.navigation2;

import app.analytics.bridge.FilterSensitiveParamsFeature;
import app.analytics.bridge.ModeHook;
import app.navigation3.ImageSource;

import org.jetbrains.annotations.NotNull;

/**
 * Every factory maps a null or empty input to NoImage.INSTANCE instead of building a source.
 */
public final class ImageSourceFactory {
    @NotNull
    public static final ImageSource fromImagePath(String str) {
        if (str == null || str.length() == 0) {
            return ImageSource.NoImage.INSTANCE;
        }
        // The path is combined with "/image/" before the source is built.
        return new ImageSource.ComplexRemote(FilterSensitiveParamsFeature.concatStrings("/image/", str));
    }

    @NotNull
    public static final ImageSource fromLocalPath(String str) {
        if (str == null || str.length() == 0) {
            return ImageSource.NoImage.INSTANCE;
        }
        return new ImageSource.ComplexRemote(str);
    }

    @NotNull
    public static final ImageSource fromUrl(String str) {
        if (str == null || str.length() == 0) {
            return ImageSource.NoImage.INSTANCE;
        }
        return new ImageSource.Local(str);
    }

    @NotNull
    public static final ImageSource fromVideoThumbnail(String str, boolean z) {
        if (str == null || str.length() == 0) {
            return ImageSource.NoImage.INSTANCE;
        }
        // z picks the maxresdefault variant, otherwise hqdefault. str fills the %s, so "abc" gives
        // ".../vi/abc/hqdefault.jpg".
        if (z) {
            String formatArgs = ModeHook.formatArgs(new Object[]{str}, 1, "http://img.youtube.com/vi/%s/maxresdefault.jpg", "format(...)");
            return new ImageSource.Remote(formatArgs);
        }
        String formatArgs2 = ModeHook.formatArgs(new Object[]{str}, 1, "http://img.youtube.com/vi/%s/hqdefault.jpg", "format(...)");
        return new ImageSource.Remote(formatArgs2);
    }
}
