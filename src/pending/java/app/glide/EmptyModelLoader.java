/*
 * Pass-through loader whose data is the model itself. canHandle accepts anything, and the fetcher
 * hands the model straight to the callback with a LOCAL source. One shared instance serves every
 * model type; the singleton factory returns it through an unchecked cast.
 */
package app.glide;

import androidx.annotation.NonNull;

import app.cache.key.ObjectKey;
import app.options.LoadOptions;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.d_2;

public final class EmptyModelLoader<Model> implements ModelDataLoader<Model, Model> {
    /**
     * The class holds no state, so this one raw instance can serve all type parameters.
     */
    public static final EmptyModelLoader<?> INSTANCE = new EmptyModelLoader<>();

    public static final class EmptyDataFetcher<Model> implements d_2<Model> {
        public final Model model;

        public EmptyDataFetcher(Model model) {
            this.model = model;
        }

        @NonNull
        public final Class<Model> a() {
            // The output class is the model's runtime class, e.g. a String model reports
            // String.class whatever the declared type parameter is.
            Class cls = (Class<?>) this.model.getClass();
            return cls;
        }
        public final void b() {
        }
        public final void cancel() {
        }
        @NonNull
        public final DataSource e() {
            return DataSource.LOCAL;
        }
        /**
         * Delivers synchronously on the caller's thread; priority is ignored, and there is nothing
         * for b or cancel to undo.
         */
        public final void f(@NonNull Priority priority, @NonNull d_2.a_2<? super Model> callback) {
            Model model = this.model;
            callback.d(model);
        }
    }

    public static final class EmptyModelLoaderFactory<Model> implements LoaderFactory<Model, Model> {
        public static final EmptyModelLoaderFactory<?> INSTANCE = new EmptyModelLoaderFactory<>();

        @Override
        @NonNull
        public final ModelDataLoader<Model, Model> build(LoaderRegistry registry) {
            // The cast only changes the static type; generics are erased, so no check happens at
            // runtime.
            return (ModelDataLoader<Model, Model>) EmptyModelLoader.INSTANCE;
        }
    }

    @Override
    public final boolean canHandle(@NonNull Model model) {
        return true;
    }
    /**
     * The model serves both as the cache key and as the data, and the width, height and options
     * are ignored.
     */
    @Override
    public final ModelDataLoader.LoadResult<Model> buildLoadResult(@NonNull Model model, int i, int i2, @NonNull LoadOptions options) {
        return new ModelDataLoader.LoadResult<>(new ObjectKey(model), new EmptyDataFetcher<>(model));
    }
}
