/*
 * Turns sensor readings into shake notifications. For each event, the three axis values are
 * divided by standard gravity, combined into a magnitude in g, and compared with 2.3. A registered
 * ShakeListener is called once for each event above that threshold, and events arriving with no
 * listener are ignored. Both callbacks return early when CrashShield.isCrashing(this) is true and
 * pass any throwable to CrashShield.handleThrowable.
 */
package app.sensor

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import crash.shield.CrashShield
import kotlin.math.sqrt

class ShakeDetector : SensorEventListener {
    var listener: ShakeListener? = null

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        if (CrashShield.isCrashing(this)) return
        try {
            // Accuracy changes are ignored.
        } catch (e: Throwable) {
            CrashShield.handleThrowable(e, this)
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (CrashShield.isCrashing(this)) return
        try {
            val listener = listener ?: return

            val x = event.values[0]
            val y = event.values[1]
            val z = event.values[2]
            val x1 = (x / SensorManager.GRAVITY_EARTH).toDouble()
            val y1 = (y / SensorManager.GRAVITY_EARTH).toDouble()
            val z1 = (z / SensorManager.GRAVITY_EARTH).toDouble()
            val gForce = sqrt(x1 * x1 + y1 * y1 + z1 * z1)


            // At rest, (0, 0, 9.81) gives about 1.0 g and no shake, while (25, 0, 0) gives about
            // 2.55 g and triggers onShake.
            if (gForce > 2.3) listener.onShake()
        } catch (e: Throwable) {
            CrashShield.handleThrowable(e, this)
        }
    }
}
