package app.cache.key;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/**
 * Key that adds no information when updating message digests.
 */
public final class EmptySignature implements i9.c_2 {
    /**
     * Single shared instance; equality is by identity because equals is not overridden.
     */
    public static final EmptySignature INSTANCE = new EmptySignature();

    @Override
    public void a(@NonNull MessageDigest messageDigest) {
        // Do nothing.
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
