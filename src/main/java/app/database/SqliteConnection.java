/*
 * Turns SQL text into prepared statements on one closable database connection.
 */
package app.database;

import org.jetbrains.annotations.NotNull;

public interface SqliteConnection extends AutoCloseable {
    @NotNull
    public abstract SqliteStatement prepare(@NotNull String sql);
}
