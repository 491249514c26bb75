package coin.identifier.app.logging

import androidx.startup.Initializer
import timber.log.Timber
import android.content.Context
import app.logging.crashlytics.CrashlyticsTree

@Suppress("unused")
class TimberInitializer : Initializer<List<Timber.Tree>> {
    // Plants the tree and returns a snapshot of all planted trees
    override fun create(context: Context): List<Timber.Tree> {
        val tree: Timber.Tree = CrashlyticsTree()
        // Timber.plant refuses the forest itself ("Cannot plant Timber into itself.") and adds the
        // tree under the forest's lock.
        Timber.plant(tree)
        // The result is a copy, so trees planted later do not appear in it.
        val list: List<Timber.Tree> = Timber.forest()
        return list
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
