/*
 * Callback for String results that ignores its argument and returns Unit.
 */
package coin.identifier.features.collections.ui.collection.userdata

object NoOpStringCallback : (String) -> Unit {
    override fun invoke(p1: String) = Unit
}
