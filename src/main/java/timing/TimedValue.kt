package timing

import kotlin.time.Duration

/**
 * A [value] paired with a [duration].
 */
public data class TimedValue<out T>(val value: T, val duration: Duration)
