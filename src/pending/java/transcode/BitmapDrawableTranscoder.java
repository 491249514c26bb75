/*
 * Glide transcoder that wraps a Bitmap resource, together with the Resources it holds, into an s_2
 * resource typed as BitmapDrawable.
 */
package transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import i9.f_2;

import q9.s_2;

public final class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
    public final Resources resources;

    public BitmapDrawableTranscoder(@NonNull Resources resources) {
        this.resources = resources;
    }

    @Override
    public final Resource<BitmapDrawable> transcode(@NonNull Resource<Bitmap> toTranscode, @NonNull f_2 options) {
        // A null input is passed through as null rather than wrapped.
        return toTranscode == null ? null : new s_2(resources, toTranscode);
    }
}
