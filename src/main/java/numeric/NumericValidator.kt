package numeric

/** A measured value that has nothing to show: not a number, infinite, or not above zero. */
object NumericValidator {
    fun isInvalid(value: Double): Boolean = value.isNaN() || value.isInfinite() || value <= 0.0
}
