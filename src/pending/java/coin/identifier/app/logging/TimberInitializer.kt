package coin.identifier.app.logging

import H1.b_2
import Tg.a_2
import android.content.Context
import app.logging.crashlytics.CrashlyticsTree
import java.util.Collections

@Suppress("unused")
class TimberInitializer : b_2<List<a_2.b_2>> {
    // Plants the tree and returns a snapshot of all planted trees
    override fun b(context: Context): List<a_2.b_2> {
        val forest = a_2.a
        val tree: a_2.b_2 = CrashlyticsTree()
        // Planting the forest into itself would make every log call recurse.
        if (tree === forest) {
            throw IllegalArgumentException("Cannot plant Timber into itself.")
        }
        val trees = a_2.b
        synchronized(trees) {
            trees.add(tree)
            // The array copy is rebuilt under the same lock so it always matches the list.
            a_2.c = trees.toTypedArray()
        }
        val list: List<a_2.b_2>
        synchronized(trees) {
            // The result is a copy, so trees planted later do not appear in it.
            list = Collections.unmodifiableList(trees.toList())
        }
        return list
    }

    override fun a(): List<Class<out b_2<*>>> = emptyList()
}
