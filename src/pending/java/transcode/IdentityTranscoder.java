/*
 * Transcoder for when source and target types match: it returns the given resource unchanged, and
 * one shared INSTANCE serves every type because it holds no state.
 */
package transcode;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import i9.f_2;

public final class IdentityTranscoder<Z> implements ResourceTranscoder<Z, Z> {
    public static final IdentityTranscoder<?> INSTANCE = new IdentityTranscoder<>();

    @Override
    public final Resource<Z> transcode(@NonNull Resource<Z> toTranscode, @NonNull f_2 options) {
        return toTranscode;
    }
}
