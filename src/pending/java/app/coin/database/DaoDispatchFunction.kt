/*
 * Wraps four unrelated actions behind one function value: reading serverObjectId values for a
 * language from a connection, calling j0(0) on a binding's firstRecyclerView, resolving a UiText
 * with a Context, and passing a string to parseRateUsConfig.
 */
package app.coin.database

import android.content.Context
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.auth3.RemoteConfigRepositoryImpl
import app.navigation2.UiTextResolver
import app.navigation3.UiText
import app.ui.binding.DualRecyclerBinding

// index selects the action; target is the value captured for that action.
class DaoDispatchFunction(
    val target: Any?,
    val index: Int,
) : (Any?) -> Any? {
    /**
     * Each branch casts target and arg to the types it needs, so a mismatched pairing throws
     * ClassCastException.
     */
    override fun invoke(arg: Any?): Any? {
        when (index) {
            0 -> {
                val lang = target as String
                val _connection = arg as SQLiteConnection
                val _stmt: SQLiteStatement = _connection.prepare("SELECT serverObjectId FROM CoinObjectInfoDb WHERE lang = ?")
                try {
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, lang)
                    val _result: MutableList<String> = ArrayList()
                    while (_stmt.step()) {
                        val _item: String
                        // Only serverObjectId is selected, so column 0 is read for each row; no
                        // match gives an empty list.
                        _item = _stmt.getText(0)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            1 -> {
                (target as DualRecyclerBinding).firstRecyclerView.j0(0)
                return Unit
            }
            2 -> {
                val uiText = arg as UiText
                // The cast allows null, but the !! below throws NullPointerException when no
                // Context was captured.
                val context = target as Context?
                return UiTextResolver.resolve(uiText, context!!)
            }
            else -> {
                // Any index other than 0, 1 or 2 reaches this branch.
                val value = arg as String
                return (target as RemoteConfigRepositoryImpl).parseRateUsConfig(value)
            }
        }
    }
}
