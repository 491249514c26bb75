/*
 * Gives the DAO implementations a small layer over androidx.sqlite. queryList, queryFirst and
 * execute each prepare a statement, bind their arguments through bindAll, step it, and close it.
 * The typed getters find a column's index by name on every call. The read functions build one
 * entity per row from those getters, and they pass the values by position.
 */
package app.coin.database

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.database.entity.CoinInCollectionUserDataDb
import app.database.entity.CoinInCollectionUserPhotoDb
import coin.identifier.core.database.model.ChatMessageTypeDb
import app.database.entity.CoinObjectInfoDb
import app.database.entity.DrasaVoConverterDb
import coin.identifier.core.database.model.LangDb
import entity.ChatMessageDb
import entity.ShortCoinObjectInfoDb
import entity.CoinCollectionDb
import entity.CoinInCollectionDb

/**
 * Row readers shared by the DAO implementations: each reads one row of a table by column name,
 * so a query may select the columns in any order. Values are bound as parameters, never spliced
 * into the SQL.
 */

internal fun SQLiteStatement.textOrNull(column: String): String? {
    // getColumnIndexOrThrow throws when the column is not in the result set. Checking isNull first
    // lets a SQL NULL come back as a Kotlin null instead of a typed value.
    val index = getColumnIndexOrThrow(this, column)
    return if (isNull(index)) null else getText(index)
}

internal fun SQLiteStatement.longOrNull(column: String): Long? {
    val index = getColumnIndexOrThrow(this, column)
    return if (isNull(index)) null else getLong(index)
}

internal fun SQLiteStatement.doubleOrNull(column: String): Double? {
    val index = getColumnIndexOrThrow(this, column)
    return if (isNull(index)) null else getDouble(index)
}

/**
 * These non-null getters do not check isNull, so they are meant only for columns that never hold
 * NULL.
 */
internal fun SQLiteStatement.text(column: String): String = getText(getColumnIndexOrThrow(this, column))

internal fun SQLiteStatement.long(column: String): Long = getLong(getColumnIndexOrThrow(this, column))

internal fun SQLiteStatement.double(column: String): Double = getDouble(getColumnIndexOrThrow(this, column))

/** SQLite keeps booleans as integers; any non-zero value reads as true. */
internal fun SQLiteStatement.flag(column: String): Boolean = long(column) != 0L

/** Binds each value in order from parameter 1; a null is bound as SQL NULL. */
internal fun SQLiteStatement.bindAll(vararg args: Any?) {
    // SQLite parameters start at 1, hence i + 1. For example, bindAll("a", null, true) binds text
    // "a" to parameter 1, NULL to parameter 2 and the integer 1 to parameter 3.
    args.forEachIndexed { i, arg ->
        val index = i + 1
        // Any other type, such as a Float, throws here before the statement is stepped. The
        // finally blocks of the callers still close the statement.
        when (arg) {
            null -> bindNull(index)
            is String -> bindText(index, arg)
            is Boolean -> bindLong(index, if (arg) 1L else 0L)
            is Int -> bindLong(index, arg.toLong())
            is Long -> bindLong(index, arg)
            is Double -> bindDouble(index, arg)
            else -> throw IllegalArgumentException("Cannot bind ${arg::class}")
        }
    }
}

/** Runs [sql] with [args] and reads every row with [read]. */
internal fun <T> SQLiteConnection.queryList(sql: String, vararg args: Any?, read: (SQLiteStatement) -> T): List<T> {
    val statement = prepare(sql)
    // The finally block closes the statement even when binding or reading a row throws.
    try {
        statement.bindAll(*args)
        val result = ArrayList<T>()
        // step() returns false after the last row, so a query with no rows yields an empty list.
        while (statement.step()) result.add(read(statement))
        return result
    } finally {
        statement.close()
    }
}

/** Runs [sql] with [args] and reads the first row, or returns null when there is none. */
internal fun <T> SQLiteConnection.queryFirst(sql: String, vararg args: Any?, read: (SQLiteStatement) -> T): T? {
    val statement = prepare(sql)
    try {
        statement.bindAll(*args)
        // Only one step is taken. Any later rows are left unread when the statement closes.
        return if (statement.step()) read(statement) else null
    } finally {
        statement.close()
    }
}

/** Runs a write statement with [args]. */
internal fun SQLiteConnection.execute(sql: String, vararg args: Any?) {
    val statement = prepare(sql)
    try {
        statement.bindAll(*args)
        // A single step runs the write, and its return value is ignored.
        statement.step()
    } finally {
        statement.close()
    }
}

/** Builds "prefix(?,?,...)" with one placeholder per value. */
internal fun inList(prefix: String, count: Int): String =
    prefix + List(count) { "?" }.joinToString(",") + ")"

/**
 * The arguments are positional, so their order must match the constructor parameters of
 * CoinCollectionDb.
 */
internal fun SQLiteStatement.readCoinCollection() = CoinCollectionDb(
    long("id"), text("localId"), textOrNull("title"), longOrNull("createdAt"), flag("deleted"), flag("synced"),
)

internal fun SQLiteStatement.readCoinInCollection() = CoinInCollectionDb(
    long("id"), long("collectionId"), longOrNull("coinInfoId"), text("localId"), text("coinServerObjectId"),
    longOrNull("trackingId"), long("addedAt"), textOrNull("userObverseImage"), textOrNull("userReverseImage"),
    flag("deleted"), flag("synced"),
)

/**
 * userYear is stored as an integer and read as a Long. toInt() keeps only the low 32 bits of any
 * value outside the Int range.
 */
internal fun SQLiteStatement.readUserData() = CoinInCollectionUserDataDb(
    long("coinInCollectionId"), textOrNull("userName"), longOrNull("userYear")?.toInt(), doubleOrNull("userMarketValue"),
    textOrNull("userMarketValueCurrencyCode"), textOrNull("userGrade"), longOrNull("userAcquireDate"), textOrNull("userNote"),
)

internal fun SQLiteStatement.readUserPhoto() = CoinInCollectionUserPhotoDb(
    long("id"), text("coinCollectionLocalId"), text("coinInCollectionLocalId"), text("photo"),
)

/**
 * The stored type text is matched against each entry's value. If nothing matches, requireNotNull
 * throws IllegalArgumentException. text("type") is looked up again for every entry it is compared
 * with.
 */
internal fun SQLiteStatement.readChatMessage() = ChatMessageDb(
    long("id"), text("localId"), text("text"), textOrNull("prompt"),
    requireNotNull(ChatMessageTypeDb.entries.firstOrNull { it.value == text("type") }),
    flag("completed"), long("timeStamp"), long("chatHistoryId"),
)

/**
 * lang is kept here as raw text, whereas readCoinObjectInfo maps it through LangDb.fromValue.
 */
internal fun SQLiteStatement.readShortCoinObjectInfo() = ShortCoinObjectInfoDb(
    long("id"), text("serverObjectId"), textOrNull("name"), text("lang"), textOrNull("groups"),
    textOrNull("obverseImage"), textOrNull("reverseImage"), doubleOrNull("minPrice"), doubleOrNull("maxPrice"),
    textOrNull("issuer"), long("loadTimeStamp"),
)

/** The facts and similarCoins columns hold their entries joined by "|". */
private fun SQLiteStatement.listOrNull(column: String): List<String>? = textOrNull(column)?.split("|")

/**
 * Each row creates a new DrasaVoConverterDb to parse groups. An unknown lang code fails
 * requireNotNull. listOrNull splits "a|b" into ["a", "b"], and an empty string into [""].
 */
internal fun SQLiteStatement.readCoinObjectInfo() = CoinObjectInfoDb(
    long("id"), text("serverObjectId"), textOrNull("name"), requireNotNull(LangDb.fromValue(text("lang"))),
    DrasaVoConverterDb().toCoinGroups(textOrNull("groups")), textOrNull("obverseImage"), textOrNull("reverseImage"),
    doubleOrNull("minPrice"), doubleOrNull("maxPrice"), textOrNull("issuer"), long("loadTimeStamp"),
    textOrNull("krauseNumber"), textOrNull("denomination"), textOrNull("years"), textOrNull("period"),
    textOrNull("subject"), textOrNull("coinType"), textOrNull("composition"), textOrNull("edge"), textOrNull("shape"),
    textOrNull("creator"), textOrNull("creationDate"), textOrNull("designerReverse"), textOrNull("dateReverse"),
    textOrNull("letteringReverse"), textOrNull("designerObverse"), textOrNull("dateObverse"),
    textOrNull("letteringObverse"), doubleOrNull("weightGr"), doubleOrNull("diameterMm"), doubleOrNull("thicknessMm"),
    textOrNull("uCoinLink"), listOrNull("facts"), listOrNull("similarCoins"), textOrNull("videoId"),
    textOrNull("videoName"), textOrNull("videoDescription"),
)
