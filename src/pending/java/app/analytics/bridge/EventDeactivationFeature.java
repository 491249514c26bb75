/*
 * The int type picks what the feature and component-factory callbacks do. As a feature callback,
 * type 0 enables deprecated-event filtering and any other type toggles SensorHandler. As a
 * component factory, type 4 builds the transport component and any other type returns a shared
 * scheduled executor. The remaining callbacks and the static helpers do not read type.
 */
package app.analytics.bridge;

import com.facebook.internal.FeatureManager;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zznn;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zznr;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;

import components.ComponentContainer;
import components.ComponentFactory;
import components.RestrictedComponentContainer;

import crash.shield.CrashShield;

import app.analytics.events.DeprecatedEventFilter;

import functions.Function;

import handlers.Transition;

import sensor.SensorHandler;

import java.util.concurrent.ScheduledExecutorService;

public final class EventDeactivationFeature implements FeatureManager.a_2, Transition.TransitionNotification, ComponentFactory, Function {

    /**
     * Fixed at construction. e() and create() test different values, so type 0 takes the
     * DeprecatedEventFilter branch in e() but the executor branch in create().
     */
    public final int type;

    public EventDeactivationFeature(int type) {
        this.type = type;
    }

    public static zznr createSizedProto(int size) {
        zznn builder = new zznn();
        builder.zza(size);
        return builder.zzb();
    }

    public static String concatWithFragment(String prefix, androidx.fragment.app.j_2 fragmentManager, String suffix) {
        return new StringBuilder(prefix).append(fragmentManager).append(suffix).toString();
    }

    public static String concatFourWithObject(String a, String b, String c, Object d) {
        return new StringBuilder(a).append(b).append(c).append(d).toString();
    }

    /**
     * Forwards only the caller; the boolean value is not passed on.
     */
    @Override
    public void notifyListener(Transition.TransitionListener listener, Transition caller, boolean value) {
        listener.onTransitionEvent(caller);
    }

    /**
     * Returns TRUE for every input, including null.
     */
    @Override
    public Object apply(Object object) {
        return Boolean.TRUE;
    }

    @Override
    public void e(boolean enabled) {
        switch (this.type) {
            case 0:
                // Disabling does nothing for type 0.
                if (enabled) {
                    DeprecatedEventFilter filter = DeprecatedEventFilter.instance;
                    if (!CrashShield.isReported(DeprecatedEventFilter.class)) {
                        try {
                            // The flag is set before loading, so if loadDeprecatedEvents throws,
                            // the error is reported and enabled stays true.
                            DeprecatedEventFilter.enabled = true;
                            DeprecatedEventFilter.instance.loadDeprecatedEvents();
                        } catch (Throwable e) {
                            CrashShield.report(e, DeprecatedEventFilter.class);
                        }
                    }
                }

                break;
            default:
                // For any nonzero type, the enabled argument is copied straight into
                // SensorHandler.enabled, so this branch handles both switching on and switching
                // off.
                if (enabled) {
                    SensorHandler sensorHandler = SensorHandler.INSTANCE;
                    if (!CrashShield.isReported(SensorHandler.class)) {
                        try {
                            SensorHandler.enabled.set(true);
                        } catch (Throwable e) {
                            CrashShield.report(e, SensorHandler.class);
                        }
                    }
                } else {
                    SensorHandler sensorHandler = SensorHandler.INSTANCE;
                    if (!CrashShield.isReported(SensorHandler.class)) {
                        try {
                            SensorHandler.enabled.set(false);
                        } catch (Throwable e) {
                            CrashShield.report(e, SensorHandler.class);
                        }
                    }
                }
        }

    }

    @Override
    public Object create(ComponentContainer container) {
        switch (this.type) {
            case 4:
                // The container is cast to RestrictedComponentContainer; another container type
                // throws ClassCastException.
                return TransportRegistrar.b((RestrictedComponentContainer)container);
            default:
                // The value from ExecutorsRegistrar.a is cast, so any other type there throws
                // ClassCastException.
                return (ScheduledExecutorService) ExecutorsRegistrar.a.get();
        }
    }
}
