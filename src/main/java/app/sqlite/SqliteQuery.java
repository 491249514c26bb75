/*
 * A query supplies its SQL text and binds its own arguments to a program.
 */
package app.sqlite;

import org.jetbrains.annotations.NotNull;

public interface SqliteQuery {

    void bindTo(@NotNull SqliteProgram program);

    @NotNull
    String getSql();
}
