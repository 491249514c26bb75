/*
 * Gathers stateless helpers for stack-trace trimming, null checks, closing with suppressed
 * exceptions, string interleaving, state picking and Lottie keyframe parsing. Each parse method
 * passes the reader and composition to KeyframesParser together with a value parser and a scale,
 * then wraps the keyframes in an animatable value type. parseGradientStops also aligns the stop
 * positions of each keyframe's start and end values before wrapping. The object holds no fields,
 * so calls share no state.
 */
package app.util

import animatable.ColorStopsValue
import animatable.FloatSeriesValue
import animatable.GradientStopsValue
import animatable.ShapeDataValue
import animatable.TextDataValue
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.parser.moshi.JsonReader
import keyframe.Keyframe
import parser.ColorStopsParser
import parser.FloatSeriesParser
import parser.GradientStopsParser
import parser.KeyframesParser
import parser.ShapeDataParser
import parser.TextDataParser
import parsing.JsonParseException
import stacktrace.StackTraceTrimmer
import utils.ScreenUtils
import java.io.Closeable
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

object ParserUtils : InstanceFactory, StackTraceTrimmer {
    /** Keeps the first and last 512 frames of a stack trace longer than 1024 frames. */
    override fun trimStackTrace(elements: Array<StackTraceElement?>): Array<StackTraceElement?> {
        // For example, 1500 frames keep indices 0..511 and 988..1499, while 1024 or fewer frames
        // are returned as the same array.
        if (elements.size <= 1024) {
            return elements
        }
        val trimmed = arrayOfNulls<StackTraceElement>(1024)
        val front = 512
        System.arraycopy(elements, 0, trimmed, 0, front)
        val back = 512
        System.arraycopy(elements, elements.size - back, trimmed, front, back)
        return trimmed
    }

    /**
     * Each call returns a new thread-safe map.
     */
    override fun createInstance(): MutableMap<Class<Any>, Any> = ConcurrentHashMap()

    fun checkNoNullElements(length: Int, array: Array<Any?>) {
        // Only the first length entries are checked, and a length beyond the array size throws
        // ArrayIndexOutOfBoundsException.
        for (i in 0 until length) {
            if (array[i] == null) {
                throw NullPointerException("at index $i")
            }
        }
    }

    fun requireNonNull(reference: Any?, message: String) {
        if (reference == null) {
            throw NullPointerException(message)
        }
    }

    @Throws(IOException::class)
    fun closeSuppressed(
        closeable: Closeable?,
        primary: Throwable?
    ) {
        if (closeable != null) {
            // With no primary failure, a close exception propagates; otherwise it is attached to
            // primary as suppressed, so the original error still surfaces.
            if (primary == null) {
                closeable.close()
            } else {
                try {
                    closeable.close()
                } catch (closeException: Throwable) {
                    primary.addSuppressed(closeException)
                }
            }
        }
    }

    fun interleaveStrings(
        longer: String,
        shorter: String
    ): String {
        val sizeLongString = longer.length
        val sizeShortString = shorter.length

        // longer must be the same length as shorter or one character longer; for example, "abc"
        // and "de" give "adbec".
        if (sizeLongString - sizeShortString < 0 ||
            sizeLongString - sizeShortString > 1
        ) {
            throw IllegalArgumentException("Invalid input received")
        }

        val finalString = StringBuilder(sizeLongString + sizeShortString)
        for (i in longer.indices) {
            finalString.append(longer[i])
            if (shorter.length > i) {
                finalString.append(shorter[i])
            }
        }
        return finalString.toString()
    }

    @Throws(JsonParseException::class)
    fun parseFloatSeries(
        reader: JsonReader,
        composition: LottieComposition): FloatSeriesValue {
        return FloatSeriesValue(
            KeyframesParser.parse(
                reader, composition, 1f, FloatSeriesParser.INSTANCE, false
            )
        )
    }

    @Throws(JsonParseException::class)
    fun parseColorStops(
        reader: JsonReader, composition: LottieComposition, unsureIfHasProperties: Boolean
    ): ColorStopsValue {
        // The dp scale is applied only when unsureIfHasProperties is true; otherwise the scale is
        // 1.
        return ColorStopsValue(
            KeyframesParser.parse(
                reader,
                composition,
                if (unsureIfHasProperties) ScreenUtils.dpScale() else 1f,
                ColorStopsParser.INSTANCE,
                false
            )
        )
    }

    @Throws(JsonParseException::class)
    fun parseGradientStops(
        reader: JsonReader, composition: LottieComposition, points: Int): GradientStopsValue {
        val animatableIntegerValueParser = GradientStopsParser()
        // The parser must know the point count before KeyframesParser runs.
        animatableIntegerValueParser.pointCount = points
        val animation =
            KeyframesParser.parse(
                reader,
                composition,
                1f, animatableIntegerValueParser, false
            )
        for (i in 0 until animation.size) {
            var kf = animation[i]
            val startValue = kf.startValue
            val endValue = kf.endValue
            // Keyframes that lack a start or end value are written back unchanged.
            if (startValue == null || endValue == null) {
                animation[i] = kf
                continue
            }
            val startStops = startValue.positions
            val endStops = endValue.positions
            // Stop arrays of equal size are left alone, even when their positions differ.
            if (startStops.size != endStops.size) {
                // Merge both sets of stop positions so start and end share the same stops.
                val allStops = FloatArray(startStops.size + endStops.size)
                System.arraycopy(startStops, 0, allStops, 0, startStops.size)
                System.arraycopy(
                    endStops, 0, allStops, startStops.size, endStops.size
                )
                // Sort stops to remove duplicates
                allStops.sort()
                // In place deduplication
                var currentIndex = 0
                // NaN is unequal to every float, so the first stop is always kept. For start [0,
                // 0.5, 1] and end [0, 1], the sorted merge [0, 0, 0.5, 1, 1] compacts to [0, 0.5,
                // 1].
                var lastValue = Float.NaN
                for (j in allStops.indices) {
                    val stopValue = allStops[j]
                    if (stopValue != lastValue) {
                        allStops[currentIndex++] = stopValue
                        lastValue = allStops[j]
                    }
                }
                val justStops = allStops.copyOfRange(0, currentIndex)

                val newStartValue = startValue.withPositions(justStops)
                val newEndValue = endValue.withPositions(justStops)
                // Both ends get the same merged positions, so start and end carry position arrays
                // of equal length.
                kf = kf.copyWith(newStartValue, newEndValue)
            }
            animation[i] = kf
        }
        return GradientStopsValue(animation)
    }

    @Throws(JsonParseException::class)
    fun parseShapeData(reader: JsonReader, composition: LottieComposition): ShapeDataValue {
        return ShapeDataValue(
            KeyframesParser.parse(
                reader, composition, 1f, ShapeDataParser.INSTANCE, false
            )
        )
    }

    @Throws(JsonParseException::class)
    fun parseTextData(
        reader: JsonReader,
        composition: LottieComposition): TextDataValue {
        // Text keyframes use the dp scale and pass true where the other parse methods pass false.
        return TextDataValue(
            KeyframesParser.parse(
                reader,
                composition,
                ScreenUtils.dpScale(),
                TextDataParser.INSTANCE,
                true
            )
        )
    }

    // Picks a single state out of the given set of enabled states.
    fun <T : Enum<T>?> resolveEnumSet(
        validValues: Set<T>,
        stateOff: T,
        stateOn: T,
        stateClear: T?,
        isOpen: Boolean
    ): T? {
        // When open, the previous state is stateOff if present, else stateOn if present, else
        // null. The result is null when that state is stateOff and stateClear is stateOn;
        // otherwise it is stateClear if non-null, else the previous state. For example, {On} with
        // no clear returns On.
        if (isOpen) {
            val previousState = when {
                stateOff in validValues -> stateOff
                stateOn in validValues -> stateOn
                else -> null
            }
            return if (previousState == stateOff && stateClear == stateOn) {
                null
            } else stateClear ?: previousState
        }

        // When closed, stateClear joins the set and a state is returned only if exactly one
        // remains: {A} with clear A gives A, and {A} with clear B gives null.
        val newSet = if (stateClear != null) {
            validValues.plus(stateClear).toSet()
        } else {
            validValues
        }
        return newSet.singleOrNull()
    }
}
