/*
 * Loads from a byte array already in memory. canHandle accepts every array, and buildLoadResult
 * keys the result on the array and pairs it with a fetcher that runs a ByteArrayDecoder on the
 * bytes. The decoder fixes the output type: one factory supplies a decoder that wraps the bytes in
 * a ByteBuffer, the other one that opens a ByteArrayInputStream. Fetching is synchronous and has
 * nothing to release or cancel.
 */
package app.glide;

import androidx.annotation.NonNull;

import app.cache.key.ObjectKey;
import app.options.LoadOptions;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ByteArrayLoader<Data> implements ModelDataLoader<byte[], Data> {
    /**
     * The same decoder is handed to every fetcher this loader builds.
     */
    public final ByteArrayDecoder<Data> decoder;

    public interface ByteArrayDecoder<Data> {
        Class<Data> getDataClass();

        Data decode(byte[] bArr);
    }

    public static final class ByteArrayFetcher<Data> implements com.bumptech.glide.load.data.d_2<Data> {
        public final byte[] bytes;
        public final ByteArrayDecoder<Data> decoder;

        public ByteArrayFetcher(byte[] bArr, ByteArrayDecoder<Data> byteArrayDecoder) {
            this.bytes = bArr;
            this.decoder = byteArrayDecoder;
        }

        @NonNull
        public final Class<Data> a() {
            // Reports the decoder's class, so the output type follows the factory that built the
            // loader.
            return this.decoder.getDataClass();
        }
        /**
         * Nothing to release: the fetcher opens no resource of its own.
         */
        public final void b() {
        }
        public final void cancel() {
        }
        @NonNull
        public final DataSource e() {
            // The bytes are already in memory, so the source is LOCAL.
            return DataSource.LOCAL;
        }
        public final void f(@NonNull Priority priority, @NonNull com.bumptech.glide.load.data.d_2.a_2<? super Data> callback) {
            // Decodes on the calling thread and delivers straight to the callback; priority is not
            // used.
            callback.d(this.decoder.decode(this.bytes));
        }
    }

    public static final class ByteArrayBufferFactory implements LoaderFactory<byte[], ByteBuffer> {
        @Override
        @NonNull
        public final ModelDataLoader<byte[], ByteBuffer> build(@NonNull LoaderRegistry registry) {
            return new ByteArrayLoader(new BufferDecoder());
        }
        public static class BufferDecoder implements ByteArrayDecoder<ByteBuffer> {
            @Override
            public final Class<ByteBuffer> getDataClass() {
                return ByteBuffer.class;
            }
            @Override
            public final ByteBuffer decode(byte[] bArr) {
                // wrap does not copy, so later changes to the array show through the buffer.
                return ByteBuffer.wrap(bArr);
            }
        }
    }

    public static final class ByteArrayStreamFactory implements LoaderFactory<byte[], InputStream> {
        @Override
        @NonNull
        public final ModelDataLoader<byte[], InputStream> build(@NonNull LoaderRegistry registry) {
            return new ByteArrayLoader(new StreamDecoder());
        }
        public static class StreamDecoder implements ByteArrayDecoder<InputStream> {
            @Override
            public final Class<InputStream> getDataClass() {
                return InputStream.class;
            }
            @Override
            public final InputStream decode(byte[] bArr) {
                // The stream reads from the array itself, without a copy.
                return new ByteArrayInputStream(bArr);
            }
        }
    }

    public ByteArrayLoader(ByteArrayDecoder<Data> byteArrayDecoder) {
        this.decoder = byteArrayDecoder;
    }
    @Override
    public final boolean canHandle(@NonNull byte[] bArr) {
        // Every array is accepted, empty ones included.
        return true;
    }
    @Override
    public final ModelDataLoader.LoadResult<Data> buildLoadResult(@NonNull byte[] bArr, int i, int i2, @NonNull LoadOptions options) {
        return new ModelDataLoader.LoadResult<>(new ObjectKey(bArr), new ByteArrayFetcher<>(bArr, this.decoder));
    }
}
