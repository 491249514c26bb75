/*
 * Hands sixteen feature callbacks to FeatureManager when the settings callback reports success.
 * Each call pairs a newly built callback with one FeatureManager.Feature. Several callback classes
 * take an int that selects which of their behaviors runs.
 */
package app.analytics.bridge;

import com.facebook.internal.FeatureManager;
import com.facebook.internal.FetchedAppSettingsManager;

import exec.TaskExecutor;

import app.registry.ComponentInitializer;

import telemetry.BannedParamsCallback;
import app.telemetry.ComponentCallback;
import app.telemetry.LibraryParser;
import app.telemetry.LongHashCombiner;
import app.telemetry.ShutdownCallback;

public final class FeatureRegistrationCallback implements FetchedAppSettingsManager.a_2 {
    /**
     * Registers in a fixed order, from AAM first to GPSTopicsObservation last. Each call to
     * onSuccess builds and passes new callback objects, not reused ones.
     */
    @Override
    public final void onSuccess() {
        FeatureManager.a(new CompositeCallback(), FeatureManager.Feature.AAM);
        FeatureManager.a(new ComponentInitializer(1), FeatureManager.Feature.RestrictiveDataFiltering);
        FeatureManager.a(new ModeHook(0), FeatureManager.Feature.PrivacyProtection);
        // Type 0 selects the DeprecatedEventFilter branch of EventDeactivationFeature rather than
        // the SensorHandler one.
        FeatureManager.a(new EventDeactivationFeature(0), FeatureManager.Feature.EventDeactivation);
        FeatureManager.a(new BannedParamsCallback(1), FeatureManager.Feature.BannedParamFiltering);
        FeatureManager.a(new LongHashCombiner(1), FeatureManager.Feature.IapLogging);
        FeatureManager.a(new ComponentCallback(1), FeatureManager.Feature.StdParamEnforcement);
        FeatureManager.a(new ShutdownCallback(1), FeatureManager.Feature.ProtectedMode);
        FeatureManager.a(new LibraryParser(1), FeatureManager.Feature.MACARuleMatching);
        FeatureManager.a(new BlocklistEventsFeature(), FeatureManager.Feature.BlocklistEvents);
        FeatureManager.a(new TaskExecutor(), FeatureManager.Feature.FilterRedactedEvents);
        FeatureManager.a(new FilterSensitiveParamsFeature(), FeatureManager.Feature.FilterSensitiveParams);
        FeatureManager.a(new CloudBridgeSettingsHook(), FeatureManager.Feature.CloudBridge);
        FeatureManager.a(new PrivacySandboxHook(), FeatureManager.Feature.GPSARATriggers);
        FeatureManager.a(new ReflectionHook(), FeatureManager.Feature.GPSPACAProcessing);
        FeatureManager.a(new OnPrivacyPolicyClicked(0), FeatureManager.Feature.GPSTopicsObservation);
    }
}
