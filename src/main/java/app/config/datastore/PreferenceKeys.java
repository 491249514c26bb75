/*
 * Defines the eight string-valued DataStore preference keys used in this package, for example
 * listImpression, which SetImpressionsLambda writes, and locationSim, which SetLocationSimLambda
 * writes. Each key is created once in the static initializer and shared through a final static
 * field. The name given to stringKey is what identifies the stored entry, so changing a name makes
 * values already written under the old name unreachable.
 */
package app.config.datastore;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

import org.jetbrains.annotations.NotNull;

public final class PreferenceKeys {
    @NotNull
    public static final Preferences.Key<String> listImpression;
    @NotNull
    public static final Preferences.Key<String> listImpression2;
    @NotNull
    public static final Preferences.Key<String> locationIpIos;
    @NotNull
    public static final Preferences.Key<String> locationIpInfo;
    @NotNull
    public static final Preferences.Key<String> locationIpWho;
    @NotNull
    public static final Preferences.Key<String> locationReg;
    @NotNull
    public static final Preferences.Key<String> locationSim;
    @NotNull
    public static final Preferences.Key<String> snConfig;

    static {
        // The keys are assigned in a different order from the field declarations. This does no
        // harm, because the initializer sets every field exactly once before any other code can
        // read the class.
        Preferences.Key<String> stringKey = PreferencesKeys.stringKey("list_impression");
        listImpression = stringKey;
        listImpression2 = PreferencesKeys.stringKey("list_impression_2");
        snConfig = PreferencesKeys.stringKey("sn_config");

        Preferences.Key<String> stringKey2 = PreferencesKeys.stringKey("location_ip_ios");
        locationIpIos = stringKey2;

        Preferences.Key<String> stringKey3 = PreferencesKeys.stringKey("location_ip_who");
        locationIpWho = stringKey3;

        Preferences.Key<String> stringKey4 = PreferencesKeys.stringKey("location_ip_info");
        locationIpInfo = stringKey4;

        Preferences.Key<String> stringKey5 = PreferencesKeys.stringKey("location_sim");
        locationSim = stringKey5;

        Preferences.Key<String> stringKey6 = PreferencesKeys.stringKey("location_reg");
        locationReg = stringKey6;
    }
}
