package app.camera;

import app.async.QuirkSource;

import androidx.annotation.NonNull;
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;

/** Holds the JPEG metadata quirk looked up from the given quirks. */
public final class JpegMetadataQuirkChecker {

    /** The quirk this checker holds. */
    public final IncorrectJpegMetadataQuirk jpegQuirk;

    public JpegMetadataQuirkChecker(@NonNull QuirkSource quirks) {
        // Looked up once here; the field is final, so the checker never queries the source again.
        this.jpegQuirk = quirks.get(IncorrectJpegMetadataQuirk.class);
    }
}
