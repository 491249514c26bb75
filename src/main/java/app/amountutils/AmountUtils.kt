package app.amountutils

import kotlin.math.abs

/** True for an amount that shows as zero in a currency's standard two decimals (below half a cent). */
fun isEffectivelyZero(value: Double): Boolean = abs(value) < 0.005
