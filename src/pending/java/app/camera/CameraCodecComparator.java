/*
 * Compares two SessionConfig.f_2 entries by mapping the class at f().j to a rank and subtracting
 * the ranks.
 */
package app.camera;

import android.media.MediaCodec;

import androidx.camera.core.c0_2;
import androidx.camera.core.impl.SessionConfig;

import java.util.Comparator;

// Orders output configs by surface class: c0_2 first, then others, MediaCodec last
public final class CameraCodecComparator implements Comparator {

    public final CodecOwner owner;

    public CameraCodecComparator(CodecOwner owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        SessionConfig.f_2 first = (SessionConfig.f_2) obj;
        SessionConfig.f_2 second = (SessionConfig.f_2) obj2;
        owner.getClass();

        // MediaCodec=2, c0_2=0, else=1
        Class aClass = first.f().j;
        int rank1 = aClass == MediaCodec.class ? 2 : aClass == c0_2.class ? 0 : 1;
        Class aClass2 = second.f().j;
        int rank2 = aClass2 == MediaCodec.class ? 2 : aClass2 == c0_2.class ? 0 : 1;
        // Ranks lie in 0..2, so the difference cannot overflow; MediaCodec against c0_2 gives 2 -
        // 0 = 2, placing the first entry after the second.
        return rank1 - rank2;
    }
}
