/*
 * Helpers for a SQLite connection: one runs a statement with a single step and closes it, and the
 * other throws an SQLException carrying an error code and an optional message.
 */
package app.database

import android.database.SQLException

fun SqliteConnection.executeSql(sql: String) {
    val statement = prepare(sql)
    statement.use {
        it.step()
    }
}

fun throwSqlError(code: Int, message: String?): Nothing {
    val msgBuilder = StringBuilder()

    msgBuilder.append("Error code: $code")
    if (message != null)
        msgBuilder.append(", message: $message")

    throw SQLException(msgBuilder.toString())
}
