/*
 * Converts a Glide resource of type Z into one of type R, given options of type f_2.
 */
package transcode;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import i9.f_2;

public interface ResourceTranscoder<Z, R> {
    Resource<R> transcode(@NonNull Resource<Z> toTranscode, @NonNull f_2 options);
}
