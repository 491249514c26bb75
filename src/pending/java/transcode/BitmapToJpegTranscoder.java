/*
 * Encodes a Bitmap resource as a JPEG at quality 100 into an in-memory byte array, and returns
 * that array wrapped in a b_2 resource.
 */
package transcode;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import i9.f_2;

import image.buffer.b_2;

import java.io.ByteArrayOutputStream;

public final class BitmapToJpegTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
    public final Bitmap.CompressFormat format;
    public final int quality;

    public BitmapToJpegTranscoder() {
        // Quality 100 is the top of the 0 to 100 range of Bitmap.compress; JPEG stays lossy even
        // then.
        Bitmap.CompressFormat jpegFormat = Bitmap.CompressFormat.JPEG;
        format = jpegFormat;
        quality = 100;
    }

    @Override
    public final Resource<byte[]> transcode(@NonNull Resource<Bitmap> toTranscode, @NonNull f_2 options) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        toTranscode.get().compress(format, quality, outputStream);
        // Runs only after compress has written every byte, so nothing reads the source resource
        // afterwards.
        toTranscode.b();
        return new b_2(outputStream.toByteArray());
    }
}
