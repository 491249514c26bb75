/*
 * Closeable database handle covering compiled statements, raw SQL with or without arguments,
 * cursor queries, inserts and updates. Transactions are manual, driven by begin, set-successful
 * and end calls.
 */
package app.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Closeable;

import org.jetbrains.annotations.NotNull;

public interface SqliteDatabase extends Closeable {

    @NotNull
    SqliteStatement compileStatement(@NotNull String query);

    boolean isReadOnly();

    /**
     * Just delegates to closeDatabase, so implementations decide what closing does.
     */
    default void closeQuietly() {
        closeDatabase();
    }

    void execSqlWithArgs(@NotNull String sql, @NotNull Object[] args);

    void beginTransaction();

    void endTransaction();

    @NotNull
    Cursor query(@NotNull SqliteQuery query);

    boolean inTransaction();

    boolean isOpen();

    long insert(@NotNull ContentValues content);

    int update(@NotNull ContentValues content, Object[] args);

    void closeDatabase();

    void execSql(@NotNull String sql);

    void setTransactionSuccessful();
}
