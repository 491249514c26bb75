package app.amountutils

import kotlin.math.abs

/** True for amounts that round to zero at a cent's precision. */
fun isEffectivelyZero(value: Double): Boolean = abs(value) < 0.005
