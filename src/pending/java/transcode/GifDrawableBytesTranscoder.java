/*
 * Turns a GIF drawable's underlying byte buffer into a byte array. The bytes from index 0 up to
 * the buffer's limit are copied into a new array unless a backing-array check allows the array
 * itself to be returned. The result is wrapped in a b_2 resource.
 */
package transcode;

import androidx.annotation.NonNull;

import C9.a_2;

import com.bumptech.glide.load.engine.Resource;

import i9.f_2;

import image.buffer.b_2;

import u9.c_2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

public final class GifDrawableBytesTranscoder implements ResourceTranscoder<c_2, byte[]> {
    @Override
    public final Resource<byte[]> transcode(@NonNull Resource<c_2> toTranscode, @NonNull f_2 options) {
        ByteBuffer buffer = toTranscode.get().a.a.a.d.asReadOnlyBuffer();
        AtomicReference bufferRef = a_2.a;
        a_2.b_2 safeArray;
        // A read-only buffer or one with no backing array gets no wrapper, which sends it to the
        // copy path below.
        if (!buffer.isReadOnly() && buffer.hasArray()) {
            safeArray = new a_2.b_2(buffer.array(), buffer.arrayOffset(), buffer.limit());
        } else {
            safeArray = null;
        }
        byte[] bytes;
        // Reuse the backing array only when it covers the whole buffer, otherwise copy
        if (safeArray != null && safeArray.a == 0 && safeArray.b == safeArray.c.length) {
            bytes = buffer.array();
        } else {
            ByteBuffer readOnlyBuffer = buffer.asReadOnlyBuffer();
            // Sizes the copy by limit, not remaining, so a limit of 1024 gives 1024 bytes whatever
            // the current position.
            bytes = new byte[readOnlyBuffer.limit()];
            ((Buffer) readOnlyBuffer).position(0);
            readOnlyBuffer.get(bytes);
        }
        return new b_2(bytes);
    }
}
