package typeutil

import Ne.Q_2
import Ne.S_2
import kotlin.reflect.jvm.internal.impl.types.u0_2

/**
 * Checks whether the type's classifier is an S_2 whose e_5() result is a Q_2.
 */
object TypeAliasExpansionCheck: (u0_2) -> Boolean {
    override fun invoke(type: u0_2): Boolean {
        val classifier = type.M0().b()

        // A null classifier fails the is-check and yields false.
        return classifier is S_2 && classifier.e_5() is Q_2
    }
}
