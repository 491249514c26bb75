/*
 * Cache key pairing another key with an int version, so changing the version changes equality, and
 * changing either the version or the wrapped key changes the digest.
 */
package app.cache.key;

import C9.m_2;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class VersionedKey implements i9.c_2 {

    public final i9.c_2 signature;

    public final int version;

    public VersionedKey(int version, i9.c_2 signature) {
        this.version = version;
        this.signature = signature;
    }

    @Override
    public final void a(@NonNull MessageDigest messageDigest) {

        this.signature.a(messageDigest);
        // The version follows the wrapped key's bytes as four big-endian bytes; version 258
        // appends 00 00 01 02.
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.version).array());
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof VersionedKey) {
            VersionedKey versionedKey = (VersionedKey) obj;
            // Both parts must match: the same signature with versions 1 and 2 gives two unequal
            // keys.
            if (this.version == versionedKey.version && this.signature.equals(versionedKey.signature)) {

                return true;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return m_2.h(this.version, this.signature);
    }
}
