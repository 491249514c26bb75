/*
 * Model loader for file Uris whose first path segment is android_asset. canHandle accepts such
 * Uris, and buildLoadResult keys the load on the Uri and hands the asset path to an opener that
 * returns the data fetcher. Each nested factory is both a LoaderFactory and an AssetOpener and
 * passes itself as the opener when it builds, so the factory chosen decides whether the fetcher
 * produces an AssetFileDescriptor or an InputStream.
 */
package app.glide;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.net.Uri;

import androidx.annotation.NonNull;

import app.cache.key.ObjectKey;
import app.options.LoadOptions;

import java.io.InputStream;
import java.util.List;

public final class AssetUriLoader<Data> implements ModelDataLoader {
    public final AssetManager assetManager;
    /**
     * Typed Object and cast back to AssetOpener in buildLoadResult.
     */
    public final Object opener;

    public interface AssetOpener<Data> {
        com.bumptech.glide.load.data.d_2<Data> open(AssetManager assetManager, String str);
    }

    public static final class AssetFileDescriptorFactory implements LoaderFactory<Uri, AssetFileDescriptor>, AssetOpener<AssetFileDescriptor> {
        public final AssetManager assetManager;

        public AssetFileDescriptorFactory(AssetManager assetManager) {
            this.assetManager = assetManager;
        }

        /**
         * Uses the AssetManager the loader passes in, not this factory's own field.
         */
        public final com.bumptech.glide.load.data.d_2<AssetFileDescriptor> open(AssetManager assetManager, String str) {
            return new com.bumptech.glide.load.data.h_2(assetManager, str);
        }
        @Override
        @NonNull
        public final ModelDataLoader<Uri, AssetFileDescriptor> build(LoaderRegistry registry) {
            return new AssetUriLoader(this.assetManager, this);
        }
    }

    public static final class AssetStreamFactory implements LoaderFactory<Uri, InputStream>, AssetOpener<InputStream> {
        public final AssetManager assetManager;

        public AssetStreamFactory(AssetManager assetManager) {
            this.assetManager = assetManager;
        }

        public final com.bumptech.glide.load.data.d_2<InputStream> open(AssetManager assetManager, String str) {
            return new com.bumptech.glide.load.data.m_2(assetManager, str);
        }
        @Override
        @NonNull
        public final ModelDataLoader<Uri, InputStream> build(LoaderRegistry registry) {
            return new AssetUriLoader(this.assetManager, this);
        }
    }

    public AssetUriLoader(AssetManager assetManager, AssetOpener<Data> assetOpener) {
        this.assetManager = assetManager;
        this.opener = assetOpener;
    }
    @Override
    public final boolean canHandle(@NonNull Object obj) {
        Uri uri = (Uri) obj;
        if ("file".equals(uri.getScheme())) {
            List path = uri.getPathSegments();
            // The empty check comes first so that get(0) cannot throw for a file Uri with no path.
            if (!path.isEmpty() && "android_asset".equals(path.get(0))) {
                return true;
            }
        }
        return false;
    }
    @Override
    public final ModelDataLoader.LoadResult buildLoadResult(@NonNull Object obj, int i, int i2, @NonNull LoadOptions options) {
        Uri uri = (Uri) obj;
        // strip the "file:///android_asset/" prefix
        return new ModelDataLoader.LoadResult(new ObjectKey(uri), ((AssetOpener) this.opener).open(this.assetManager, uri.toString().substring(22)));
    }
}
