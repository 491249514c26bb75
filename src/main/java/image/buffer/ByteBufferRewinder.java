/*
 * Lets the same ByteBuffer be read again from its start; the factory wraps each buffer it is given
 * in a new rewinder.
 */
package image.buffer;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/** A simple {@link DataRewinder} that wraps an {@link ByteBuffer}. */
public final class ByteBufferRewinder implements DataRewinder<ByteBuffer> {

    public final ByteBuffer buffer;

    public ByteBufferRewinder(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * Only the position resets: a buffer at position 100 with limit 400 comes back readable from 0
     * to 400; casting to Buffer binds to Buffer.position(int) rather than the Java 9 ByteBuffer
     * override.
     */
    @NonNull
    @Override
    public final ByteBuffer rewindAndGet() {
        ((Buffer) buffer).position(0);
        return buffer;
    }

    @Override
    public final void cleanup() {
        // Do nothing.
    }

    /** Factory for creating {@link ByteBufferRewinder ByteBufferRewinders}. */
    public static final class ByteBufferRewinderFactory implements DataRewinder.Factory<ByteBuffer> {

        @NonNull
        @Override
        public final Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @NonNull
        @Override
        public final DataRewinder<ByteBuffer> build(ByteBuffer data) {
            return new ByteBufferRewinder(data);
        }
    }
}
