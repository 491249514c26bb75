/*
 * Converts a Drawable resource to bytes by choosing a path from its runtime type. For a
 * BitmapDrawable, its bitmap is wrapped with the bitmap pool through e_2.e and passed to the JPEG
 * transcoder. A c_2 drawable goes to the GIF transcoder, and any other type yields null.
 */
package transcode;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import i9.f_2;

import k9.b_2;

import q9.e_2;

import u9.c_2;

public final class DrawableToBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
    public final b_2 bitmapPool;
    public final BitmapToJpegTranscoder bitmapTranscoder;
    public final GifDrawableBytesTranscoder gifTranscoder;

    public DrawableToBytesTranscoder(@NonNull b_2 bitmapPoolVar, @NonNull BitmapToJpegTranscoder bitmapTranscoderVar, @NonNull GifDrawableBytesTranscoder gifTranscoderVar) {
        bitmapPool = bitmapPoolVar;
        bitmapTranscoder = bitmapTranscoderVar;
        gifTranscoder = gifTranscoderVar;
    }

    @Override
    public final Resource<byte[]> transcode(@NonNull Resource<Drawable> toTranscode, @NonNull f_2 options) {
        Drawable drawable = toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            // The bitmap is rewrapped as its own resource so the JPEG transcoder can accept it.
            e_2 bitmapResource = e_2.e(((BitmapDrawable) drawable).getBitmap(), bitmapPool);
            return bitmapTranscoder.transcode(bitmapResource, options);
        }
        if (drawable instanceof c_2) {
            // The double cast is unchecked; it holds because the instanceof test above proved the
            // drawable is a c_2.
            return gifTranscoder.transcode((Resource<c_2>) (Resource) toTranscode, options);
        }
        // Callers must handle null, for example when given a ColorDrawable.
        return null;
    }
}
