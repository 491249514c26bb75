/*
 * Acts as a feature-check callback and a component registrar processor, with the branch in
 * onCompleted() fixed by type at construction, plus static helpers for hashing and string
 * building. For a non-zero type, an enabled callback queries the fetched app settings for the
 * current application id and hands their schema restrictions to RulesFeature. Failures in that
 * path go to CrashShield instead of the caller.
 */
package app.telemetry;

import com.facebook.internal.FeatureManager;
import com.facebook.internal.FetchedAppSettingsManager;
import com.google.android.gms.measurement.internal.zzio;
import com.google.firebase.components.ComponentRegistrar;

import components.RegistrarProcessor;

import features.RulesFeature;

import java.util.List;

import app.navigation3.UiText;

/**
 * For onCompleted(), type 0 sets a flag on enable, and any other value loads rules.
 */
public final class ComponentCallback implements FeatureManager.Callback, RegistrarProcessor {
    /**
     * Final, so an instance always takes the same onCompleted() branch.
     */
    public final int type;

    public ComponentCallback(int type) {
        this.type = type;
    }

    /**
     * Example: a text hash of 7, an offset of 3 and a multiplier of 31 give (7 + 3) * 31 = 310.
     */
    public static int combineHash(UiText text, int offset, int multiplier) {
        // Plain int arithmetic, so a large hash or multiplier wraps around silently instead of
        // throwing.
        return (text.hashCode() + offset) * multiplier;
    }

    public static String appendAndBuild(StringBuilder sb, int value, String str) {
        // Appends to the caller's builder in place and returns all its text, earlier content
        // included: "id=" with 4 and ";" gives "id=4;".
        sb.append(value);
        sb.append(str);
        return sb.toString();
    }

    public static StringBuilder newStringBuilderWith(int value, String str, String str2) {
        // str comes first, then value, then str2: "x", 5 and "y" give "x5y". The builder is
        // returned so the caller can keep appending.
        StringBuilder sb = new StringBuilder(str);
        sb.append(value);
        sb.append(str2);
        return sb;
    }

    public static void logError(zzio measurement, String str) {
        measurement.zzaW().zze().zza(str);
    }

    @Override // components.RegistrarProcessor
    public List getComponents(ComponentRegistrar componentRegistrar) {
        // The registrar's list is returned as is, with no filtering here.
        return componentRegistrar.getComponents();
    }

    @Override // com.facebook.internal.FeatureManager.Callback
    public void onCompleted(boolean enabled) {
        // Only enabled == true sets the flag. false leaves it as it was.
        switch (this.type) {
            case 0:
                if (enabled) {
                    com.facebook.FacebookSdk.hasCustomTabsPrefetching = true;
                    return;
                } else {
                    com.facebook.FacebookSdk sdk = com.facebook.FacebookSdk.INSTANCE;
                    return;
                }
            default:
                // Exits before any settings query when the check is off or CrashShield has already
                // reported the feature class.
                if (!enabled || CrashShield.isReported(RulesFeature.class)) {
                    return;
                }
                try {
                    // Rules load only once. Once enabled, later calls do nothing.
                    if (!RulesFeature.enabled) {
                        RulesFeature feature = RulesFeature.INSTANCE;
                        feature.getClass();
                        if (!CrashShield.isReported(feature)) {
                            try {
                                com.facebook.internal.FetchedAppSettings settings = FetchedAppSettingsManager.queryAppSettings(com.facebook.FacebookSdk.getApplicationId(), false);
                                // With no settings, no rules load, but the enabled flag below is
                                // still computed from whatever lists already exist.
                                if (settings != null) {
                                    feature.loadRules(settings.getSchemaRestrictions());
                                }
                            } catch (Throwable error) {
                                // Reported against the feature instance, and control still goes on
                                // to recompute the enabled flag.
                                CrashShield.report(error, feature);
                            }
                        }
                        // Enabled when either rule list is non-empty. If both are empty, the
                        // feature stays off.
                        RulesFeature.enabled = (RulesFeature.firstRules.isEmpty() && RulesFeature.secondRules.isEmpty()) ? false : true;
                        return;
                    }
                    return;
                } catch (Throwable error) {
                    // Failures outside the inner try are reported against the class rather than
                    // the instance.
                    CrashShield.report(error, RulesFeature.class);
                    return;
                }
        }
    }
}
