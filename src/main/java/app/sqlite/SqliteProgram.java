/*
 * Binds parameter values of a compiled SQL program by index, with one method per value type plus
 * an explicit null.
 */
package app.sqlite;

import java.io.Closeable;

import org.jetbrains.annotations.NotNull;

public interface SqliteProgram extends Closeable {

    void bindDouble(int index, double value);

    void bindLong(int index, long value);

    void bindNull(int index);

    void bindBlob(int index, @NotNull byte[] value);

    void bindString(int index, @NotNull String value);
}
