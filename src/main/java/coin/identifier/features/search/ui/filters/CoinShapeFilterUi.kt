/*
 * Same eight names, same order, as CoinShapeFilter, without request strings.
 */
package coin.identifier.features.search.ui.filters

enum class CoinShapeFilterUi {
    X_SIDES, NON_STANDARD, OVAL, SQUARE, RHOMBUS, ROUND, SCALLOP, TRIANGULAR
}
