/*
 * Adapts http and https Uris to a loader for WebUrl. canHandle checks only the scheme, and
 * buildLoadResult wraps the Uri's string form in a WebUrl and delegates, passing the size and
 * options through unchanged. The factory gets the delegate from the registry for WebUrl to
 * InputStream.
 */
package app.glide;

import android.net.Uri;

import androidx.annotation.NonNull;

import app.options.LoadOptions;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class HttpUriLoader<Data> implements ModelDataLoader {
    /**
     * Matching is case-sensitive, so a scheme written as HTTP is not accepted.
     */
    public static final Set<String> SCHEMES = Collections.unmodifiableSet(new HashSet(Arrays.asList(new String[]{"http", "https"})));
    public final ModelDataLoader<WebUrl, Data> loader;

    public static final class HttpUriFactory implements LoaderFactory<Uri, InputStream> {
        @Override
        @NonNull
        public final ModelDataLoader<Uri, InputStream> build(LoaderRegistry registry) {
            return new HttpUriLoader(registry.build(WebUrl.class, InputStream.class));
        }
    }

    public HttpUriLoader(ModelDataLoader<WebUrl, Data> loader) {
        this.loader = loader;
    }
    @Override
    public final boolean canHandle(@NonNull Object obj) {
        // A Uri with no scheme gives null, which the set does not contain, so it is rejected.
        return SCHEMES.contains(((Uri) obj).getScheme());
    }
    @Override
    public final ModelDataLoader.LoadResult buildLoadResult(@NonNull Object obj, int i, int i2, @NonNull LoadOptions options) {
        Uri uri = (Uri) obj;
        return this.loader.buildLoadResult(new WebUrl(uri.toString()), i, i2, options);
    }
}
