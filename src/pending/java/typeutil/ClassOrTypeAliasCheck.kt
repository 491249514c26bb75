package typeutil

import Ne.Q_2
import Ne.S_2
import kotlin.reflect.jvm.internal.impl.types.u0_2

/**
 * Checks whether the type's classifier is either a Q_2 or an S_2.
 */
object ClassOrTypeAliasCheck: (u0_2) -> Boolean {
    override fun invoke(type: u0_2): Boolean {
        val classifier = type.M0().b()

        // Any other classifier, including null, yields false.
        return classifier is Q_2 || classifier is S_2
    }
}
