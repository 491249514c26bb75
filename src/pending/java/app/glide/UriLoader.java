/*
 * Handles file, content and android.resource Uris by keying the load on the Uri and leaving
 * fetcher creation to a StreamOpener. Each of the three nested factories is both a LoaderFactory
 * and a StreamOpener and builds a loader around itself, so the factory chosen fixes the output
 * type: AssetFileDescriptor, ParcelFileDescriptor or InputStream. Each opens through its own
 * ContentResolver, and the loader itself never uses a resolver.
 */
package app.glide;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import app.cache.key.ObjectKey;
import app.options.LoadOptions;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class UriLoader<Data> implements ModelDataLoader {
    /**
     * Only the scheme is compared, so any file Uri passes, including ones under android_asset.
     */
    public static final Set<String> SCHEMES = Collections.unmodifiableSet(new HashSet(Arrays.asList(new String[]{"file", "content", "android.resource"})));
    /**
     * Typed Object and cast back to StreamOpener in buildLoadResult.
     */
    public final Object opener;

    public interface StreamOpener<Data> {
        com.bumptech.glide.load.data.d_2<Data> open(Uri uri);
    }

    public UriLoader(StreamOpener<Data> streamOpener) {
        this.opener = streamOpener;
    }
    @Override
    public final boolean canHandle(@NonNull Object obj) {
        // A null scheme is rejected, because the set holds no null.
        return SCHEMES.contains(((Uri) obj).getScheme());
    }
    @Override
    public final ModelDataLoader.LoadResult buildLoadResult(@NonNull Object obj, int i, int i2, @NonNull LoadOptions options) {
        Uri uri = (Uri) obj;
        // The Uri serves both as the cache key and as the opener's input; the width, height and
        // options are not used.
        return new ModelDataLoader.LoadResult(new ObjectKey(uri), ((StreamOpener) this.opener).open(uri));
    }

    public static final class AssetFileDescriptorUriFactory implements LoaderFactory<Uri, AssetFileDescriptor>, StreamOpener<AssetFileDescriptor> {
        public final ContentResolver contentResolver;

        public AssetFileDescriptorUriFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        public final com.bumptech.glide.load.data.d_2<AssetFileDescriptor> open(Uri uri) {
            // The factory's resolver and the Uri go into the fetcher, which yields an
            // AssetFileDescriptor.
            return new com.bumptech.glide.load.data.a_2(this.contentResolver, uri);
        }
        @Override
        public final ModelDataLoader<Uri, AssetFileDescriptor> build(LoaderRegistry registry) {
            // Passes itself as the opener, so the loader's output type matches this factory's.
            return new UriLoader(this);
        }
    }

    public static final class ParcelFileDescriptorUriFactory implements LoaderFactory<Uri, ParcelFileDescriptor>, StreamOpener<ParcelFileDescriptor> {
        public final ContentResolver contentResolver;

        public ParcelFileDescriptorUriFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        public final com.bumptech.glide.load.data.d_2<ParcelFileDescriptor> open(Uri uri) {
            // Same pattern as above, with a fetcher that yields a ParcelFileDescriptor.
            return new com.bumptech.glide.load.data.i_2(this.contentResolver, uri);
        }
        @Override
        @NonNull
        public final ModelDataLoader<Uri, ParcelFileDescriptor> build(LoaderRegistry registry) {
            return new UriLoader(this);
        }
    }

    public static final class StreamUriFactory implements LoaderFactory<Uri, InputStream>, StreamOpener<InputStream> {
        public final ContentResolver contentResolver;

        public StreamUriFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        public final com.bumptech.glide.load.data.d_2<InputStream> open(Uri uri) {
            // Same pattern again, with a fetcher that yields an InputStream.
            return new com.bumptech.glide.load.data.n_2(this.contentResolver, uri);
        }
        @Override
        @NonNull
        public final ModelDataLoader<Uri, InputStream> build(LoaderRegistry registry) {
            return new UriLoader(this);
        }
    }
}
