/*
 * Picks by kind among three callbacks. Kind 0 inserts a CoinInCollection through the DAO's insert
 * adapter and returns the new row id. Kind 1 builds a serial descriptor with two elements, first
 * and second, from two serializers, and any other kind adds a popUpTo to a navigation options
 * builder. marker and marker2 carry the inputs and must match the casts of the chosen kind.
 */
package app.coin.database

import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import androidx.sqlite.SQLiteConnection
import app.database.entity.CoinInCollection
import app.navigation.NavOptionsLambda
import app.navigation3.NavigationCommand
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

class TypedLambda(
    private val kind: Int,
    private val marker: Any?,
    private val marker2: Any?,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val _connection = p1 as SQLiteConnection
                return (marker as CoinInCollectionDaoImpl).insertAdapter.insertAndReturnId(_connection, marker2 as CoinInCollection)
            }
            1 -> {
                val builder = p1 as ClassSerialDescriptorBuilder
                builder.element("first", (marker as KSerializer<*>).descriptor)
                builder.element("second", (marker2 as KSerializer<*>).descriptor)
                return Unit
            }
            else -> {
                val navOptions = p1 as NavOptionsBuilder
                // The popUpTo configuration is a NavOptionsLambda built from the target command
                // with kind 3, and the destination is the KClass in marker.
                val popUpToBuilder = NavOptionsLambda(marker2 as NavigationCommand.To, 3)
                navOptions.popUpTo(marker as KClass<*>, popUpToBuilder as PopUpToBuilder.() -> Unit)
                return Unit
            }
        }
    }
}
