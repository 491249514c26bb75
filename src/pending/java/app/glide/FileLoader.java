/*
 * Turns a File into a ByteBuffer. canHandle accepts any object, and buildLoadResult casts the
 * model to File and keys the result on it. The fetcher reads the file through FileBuffers.readFile
 * only when asked to load. A read failure goes to the callback's failure path instead of being
 * thrown.
 */
package app.glide;

import android.util.Log;

import androidx.annotation.NonNull;

import app.buffers.FileBuffers;
import app.cache.key.ObjectKey;
import app.options.LoadOptions;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.d_2;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public final class FileLoader implements ModelDataLoader {

    public static final class ByteBufferFileFetcher implements d_2<ByteBuffer> {
        public final File file;

        public ByteBufferFileFetcher(File file) {
            this.file = file;
        }

        @NonNull
        public final Class<ByteBuffer> a() {
            return ByteBuffer.class;
        }
        public final void b() {
        }
        public final void cancel() {
        }
        @Override
        @NonNull
        public final DataSource e() {
            // The file is on local storage, so the source is LOCAL.
            return DataSource.LOCAL;
        }
        @Override
        public final void f(@NonNull Priority priority, @NonNull d_2.a_2<? super ByteBuffer> callback) {
            try {
                // Reads on the calling thread; priority is not used.
                callback.d(FileBuffers.readFile(this.file));
            } catch (IOException e) {
                // Level 3 is Log.DEBUG, so the stack trace is logged only when debug logging is on
                // for this tag.
                if (Log.isLoggable("ByteBufferFileLoader", 3)) {
                    Log.d("ByteBufferFileLoader", "Failed to obtain ByteBuffer for file", e);
                }
                // The exception is passed on whether or not it was logged.
                callback.c(e);
            }
        }
    }

    public static final class FileByteBufferFactory implements LoaderFactory<File, ByteBuffer> {
        @Override
        @NonNull
        public final ModelDataLoader<File, ByteBuffer> build(@NonNull LoaderRegistry registry) {
            return new FileLoader();
        }
    }

    @Override
    public final boolean canHandle(@NonNull Object obj) {
        // Any object is accepted here, but buildLoadResult still needs a File, since it casts
        // without checking.
        return true;
    }
    @Override
    public final ModelDataLoader.LoadResult buildLoadResult(@NonNull Object obj, int i, int i2, @NonNull LoadOptions options) {
        File file = (File) obj;
        return new ModelDataLoader.LoadResult(new ObjectKey(file), new ByteBufferFileFetcher(file));
    }
}
