/*
 * Adds execution to a bindable program: a plain run, an update/delete returning a count, or an
 * insert.
 */
package app.sqlite;

public interface SqliteStatement extends SqliteProgram {

    void execute();

    int executeUpdateDelete();

    long executeInsert();
}
