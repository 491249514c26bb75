/*
 * Builds ImageSource values from four kinds of string input: an image name under the server's
 * image path, a ready server path, a local file path and a video id. Server paths become
 * ComplexRemote, and the thumbnail becomes a plain Remote with a full URL.
 */
package app.navigation2;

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
        // The name gets the image prefix, e.g. "abc.png" gives ComplexRemote("/image/abc.png").
        return new ImageSource.ComplexRemote("/image/" + str);
    }

    @NotNull
    public static final ImageSource fromServerPath(String str) {
        if (str == null || str.length() == 0) {
            return ImageSource.NoImage.INSTANCE;
        }
        // Unlike fromImagePath, the string is passed through unchanged.
        return new ImageSource.ComplexRemote(str);
    }

    @NotNull
    public static final ImageSource fromLocalFile(String str) {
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
        // z picks the maxresdefault image over hqdefault; e.g. id "x1" with z false gives a URL
        // ending in /vi/x1/hqdefault.jpg.
        if (z) {
            String formatArgs = String.format("http://img.youtube.com/vi/%s/maxresdefault.jpg", str);
            return new ImageSource.Remote(formatArgs);
        }
        String formatArgs2 = String.format("http://img.youtube.com/vi/%s/hqdefault.jpg", str);
        return new ImageSource.Remote(formatArgs2);
    }
}
