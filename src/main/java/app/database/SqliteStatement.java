/*
 * Gives cursor-style access to one prepared statement: bind values to parameter slots, step
 * through result rows, read typed columns, and reset it for reuse.
 */
package app.database;

import org.jetbrains.annotations.NotNull;

public interface SqliteStatement extends AutoCloseable {
    @NotNull
    public abstract String getString(int col);

    public abstract void bindString(int col, @NotNull String val);

    public abstract void bindDouble(int col, double val);

    public abstract int getColumnCount();

    @NotNull
    public abstract String getColumnName(int col);

    public abstract double getDouble(int col);

    public abstract long getLong(int col);

    public abstract void bindLong(int col, long val);

    public abstract boolean isNull(int col);

    public abstract void bindNull(int col);

    public abstract boolean step();

    public abstract void reset();

    // Reads the first column as a boolean.
    public default boolean getBoolean() {
        // Any nonzero value counts as true, so 1 or -5 give true and only 0 gives false.
        return getLong(0) != 0L;
    }
}
