/*
 * Passes the platform MeasurementManager straight to MeasurementManagerBase, adding no methods or
 * state of its own.
 */
package measurement;

import android.adservices.measurement.MeasurementManager;
import android.annotation.SuppressLint;

@SuppressLint({"NewApi", "ClassVerificationFailure"})
public final class LegacyMeasurementManager extends MeasurementManagerBase {

    public LegacyMeasurementManager(MeasurementManager mMeasurementManager) {
        super(mMeasurementManager);
    }
}
