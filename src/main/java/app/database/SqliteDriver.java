/*
 * Opens a connection to the database file at the given path.
 */
package app.database;

import org.jetbrains.annotations.NotNull;

public interface SqliteDriver {
    @NotNull
    public abstract SqliteConnection open(@NotNull String filePath);
}
