/*
 * Cache key wrapping one non-null object: equality and hash code come from the wrapped object's
 * own equals and hashCode, and its digest contribution is the bytes of that object's toString
 * text.
 */
package app.cache.key;

import C9.l_2;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/**
 * A key implementation that wraps a single {@link Object}.
 */
public final class ObjectKey implements i9.c_2 {

    public final Object object;

    public ObjectKey(@NonNull Object object) {
        l_2.c(object, "Argument must not be null");
        this.object = object;
    }

    @Override
    public void a(@NonNull MessageDigest messageDigest) {
        // The text is encoded with the interface's constant a, so objects with the same toString
        // text feed identical bytes.
        messageDigest.update(object.toString().getBytes(i9.c_2.a));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{" + "object=" + object + '}';
    }
}
