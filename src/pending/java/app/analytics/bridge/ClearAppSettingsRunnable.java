/*
 * Collects each distinct application ID among the keys of the shared event collection and calls
 * FetchedAppSettingsManager.k with true once for each.
 */
package app.analytics.bridge;

import com.facebook.internal.FetchedAppSettingsManager;

import crash.shield.CrashShield;

import java.util.HashSet;
import java.util.Set;

public final class ClearAppSettingsRunnable implements Runnable {
    @Override
    public final void run() {
        // A set, so an app ID shared by several keys triggers only one call.
        HashSet<String> appIDs = new HashSet<>();
        String tag = SetLocationCountryContinuation.TAG;
        Set<CoinCollectionsRepositoryImpl> keys = null;
        if (!CrashShield.isReported(SetLocationCountryContinuation.class)) {
            try {
                keys = SetLocationCountryContinuation.appEventCollection.keySet();
            } catch (Throwable e) {
                CrashShield.report(e, SetLocationCountryContinuation.class);
            }
        }

        // keys stays null when CrashShield has already reported the class or when keySet threw;
        // then no call is made.
        if (keys == null) {
            return;
        }
        for (CoinCollectionsRepositoryImpl key : keys) {
            appIDs.add(key.applicationId);
        }

        for (String appID : appIDs) {
            FetchedAppSettingsManager.k(appID, true);
        }

    }
}
