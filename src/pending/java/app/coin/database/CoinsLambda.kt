/*
 * Dispatches on kind to one of three unrelated jobs, casting first, second and p1 to what each job
 * needs. Kind 0 upserts a list of sets on the given connection through TalriFenDaoImpl's set
 * adapter. Kind 1 updates the my-coins floating action button for a new tab UI and value. Any
 * other kind adds key and value elements to a serial descriptor.
 */
package app.coin.database

import app.database.SqliteConnection
import app.database.entity.TalriFenContentDb
import app.mycoins.tabs.DeferredTask
import app.mycoins.tabs.FabTextUpdater
import coin.identifier.app.view.fragment.main.mycoins.MyCoinsTabFragment
import coin.identifier.app.view.fragment.main.mycoins.MyCoinsTabUi
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import java.lang.ref.WeakReference
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

class CoinsLambda(
        val kind: Int,
        val first: Any?,
        val second: Any?,
        ) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    final override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // Same write as upsertContents, but on a connection that the caller supplies.
                val _connection = p1 as SqliteConnection
                (first as TalriFenDaoImpl).__insertAdapterOfAppdatabaseEntityTalriFenContentDb
                        .upsert(_connection, second as ArrayList<TalriFenContentDb>)
                return Unit
            }
            1 -> {
                val value: Int = p1 as Int
                val fragment = first as MyCoinsTabFragment
                val previousUi: MyCoinsTabUi? = fragment.currentTabUi
                val newUi = second as MyCoinsTabUi
                // Same tab UI: update the button directly; otherwise fade it out before updating
                val updateDirectly: Boolean = previousUi == null || previousUi === newUi
                val button: ExtendedFloatingActionButton = fragment.fabButton()
                if (updateDirectly) {
                    // Posting defers the text update to the button's message queue instead of
                    // changing it during this call.
                    button.post(FabTextUpdater(button, value))
                } else {
                    // The button shrinks to 90% and fades out over 50 ms. DeferredTask then runs
                    // with a weak reference to the button, plus the fragment and the value.
                    val reference = WeakReference(fragment.fabButton())
                    fragment.fabButton().animate().scaleX(0.9f).scaleY(0.9f).alpha(0.0f).setDuration(50L)
                            .withEndAction(DeferredTask(reference, fragment, value)).start()
                }
                // Runs on both paths, so the next call compares against this tab UI.
                fragment.currentTabUi = newUi
                return Unit
            }
            else -> {
                val _builder = p1 as ClassSerialDescriptorBuilder
                // Order matters here: key gets element index 0 and value gets index 1.
                _builder.element("key", (first as KSerializer<*>).descriptor)
                _builder.element("value", (second as KSerializer<*>).descriptor)
                return Unit
            }
        }
    }
}
