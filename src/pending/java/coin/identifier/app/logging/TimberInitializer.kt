package coin.identifier.app.logging

import androidx.startup.Initializer
import timber.log.Timber
import android.content.Context
import app.logging.crashlytics.CrashlyticsTree
import java.util.Collections

@Suppress("unused")
class TimberInitializer : Initializer<List<Timber.Tree>> {
    // Plants the tree and returns a snapshot of all planted trees
    override fun create(context: Context): List<Timber.Tree> {
        val forest = Timber.Forest
        val tree: Timber.Tree = CrashlyticsTree()
        // Planting the forest into itself would make every log call recurse.
        if (tree === forest) {
            throw IllegalArgumentException("Cannot plant Timber into itself.")
        }
        val trees = Timber.trees
        synchronized(trees) {
            trees.add(tree)
            // The array copy is rebuilt under the same lock so it always matches the list.
            Timber.treeArray = trees.toTypedArray()
        }
        val list: List<Timber.Tree>
        synchronized(trees) {
            // The result is a copy, so trees planted later do not appear in it.
            list = Collections.unmodifiableList(trees.toList())
        }
        return list
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
