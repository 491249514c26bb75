/*
 * Display data pairing a metal type with its unit and price text.
 */
package app.ui

import app.navigation3.UiText
import coin.identifier.core.data.model.metal.MetalType

public data class SolneVexUi(
    val type: MetalType,
    val measureUnit: UiText,
    val price: UiText
)
