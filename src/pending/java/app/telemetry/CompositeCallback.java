/*
 * One class fills four callback roles, chosen by which interface method the caller invokes. It
 * supplies a detached camera preview surface, reduces a list to whether it holds true, builds an
 * HTTP client on demand, and reacts to a feature-check result. Only onCompleted looks at type; the
 * other methods ignore it. The feature branch writes a shared static set and the static enabled
 * flag on ValueSetFeature, and failures inside its try blocks are reported to CrashShield rather
 * than thrown.
 */
package app.telemetry;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;

import camera.SurfaceReleaseCallback;

import com.facebook.internal.FeatureManager;
import com.facebook.internal.FetchedAppSettingsManager;

import features.ValueSetFeature;

import inject.InstanceProvider;

import java.util.HashSet;
import java.util.List;

import mapping.ValueMapper;

import okhttp3.OkHttpClient;

import org.json.JSONArray;

import app.analytics.bridge.FeatureHook;
import app.analytics.bridge.ModeHook;
import app.registry.ComponentInitializer;

/**
 * One class serves several callback interfaces. For onCompleted(), type 0 registers report hooks and any
 * other value loads the value-set feature.
 */
public final class CompositeCallback implements FeatureManager.Callback, Preview.SurfaceProvider, InstanceProvider, ValueMapper {
    public final int type;

    public CompositeCallback(int type) {
        this.type = type;
    }

    /**
     * String helpers: a builder seeded with one string, and an append of four parts in argument
     * order.
     */
    public static StringBuilder newStringBuilder(String str) {
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        return sb;
    }

    public static void appendAll(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
    }

    @Override // androidx.camera.core.Preview.SurfaceProvider
    public void onSurfaceRequested(SurfaceRequest request) {
        // The texture is created and sized to the requested resolution. It is then detached from
        // the GL context, so it is not tied to the calling thread's context.
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        surfaceTexture.setDefaultBufferSize(request.getResolution().getWidth(), request.getResolution().getHeight());
        surfaceTexture.detachFromGLContext();
        Surface surface = new Surface(surfaceTexture);
        // The direct executor runs the release callback on whatever thread finishes with the
        // surface. The callback is handed both the Surface and its SurfaceTexture.
        request.provideSurface(surface, androidx.camera.core.impl.utils.executor.CameraXExecutors.directExecutor(), new SurfaceReleaseCallback(surface, surfaceTexture));
    }

    @Override // mapping.ValueMapper
    public Object transform(Object obj) {
        // Returns true when any element is Boolean.TRUE: [false, true] gives true, while [] or
        // [false] gives false. An input that is not a List fails the cast.
        return Boolean.valueOf(((List) obj).contains(Boolean.TRUE));
    }

    @Override // com.facebook.internal.FeatureManager.Callback
    public void onCompleted(boolean enabled) {
        switch (this.type) {
            case 0:
                // Hooks are registered only when the check passed and automatic app-event logging
                // is on. Each of the three report features gets its own check and callback.
                if (enabled) {
                    com.facebook.FacebookSdk sdk = com.facebook.FacebookSdk.INSTANCE;
                    if (com.facebook.UserSettingsManager.getAutoLogAppEventsEnabled()) {
                        FeatureManager.checkFeature(FeatureManager.Feature.CrashReport, new FeatureHook(1));
                        FeatureManager.checkFeature(FeatureManager.Feature.ErrorReport, new ComponentInitializer(5));
                        FeatureManager.checkFeature(FeatureManager.Feature.AnrReport, new ModeHook(8));
                        return;
                    }
                    return;
                }
                return;
            default:
                // The branch does nothing when CrashShield.isReported returns true for
                // ValueSetFeature.class.
                if (enabled && !CrashShield.isReported(ValueSetFeature.class)) {
                    try {
                        // Settings are read again on every callback until enabled becomes true.
                        // After that, later callbacks skip straight out.
                        if (!ValueSetFeature.enabled) {
                            ValueSetFeature feature = ValueSetFeature.INSTANCE;
                            feature.getClass();
                            if (!CrashShield.isReported(feature)) {
                                try {
                                    HashSet hashSet = null;
                                    // Looks up cached settings for the current application id. If
                                    // none come back, values keeps whatever it held before.
                                    com.facebook.internal.FetchedAppSettings settings = FetchedAppSettingsManager.queryAppSettings(com.facebook.FacebookSdk.getApplicationId(), false);
                                    if (settings != null) {
                                        JSONArray array = settings.getBannedParams();
                                        if (!CrashShield.isReported(feature)) {
                                            try {
                                                try {
                                                    // A null conversion result and a conversion
                                                    // exception both leave an empty set. For example, a
                                                    // banned-params array that fails to convert yields
                                                    // {} instead of an error.
                                                    hashSet = com.facebook.internal.Utility.convertJSONArrayToHashSet(array);
                                                    if (hashSet == null) {
                                                        hashSet = new HashSet();
                                                    }
                                                } catch (Exception e) {
                                                    hashSet = new HashSet();
                                                }
                                            } catch (Throwable error) {
                                                CrashShield.report(error, feature);
                                            }
                                        }
                                        ValueSetFeature.values = hashSet;
                                    }
                                } catch (Throwable error) {
                                    CrashShield.report(error, feature);
                                }
                            }
                            // enabled ends true only when the set has at least one entry. An empty
                            // set leaves it false, so the next callback tries again.
                            ValueSetFeature.enabled = !ValueSetFeature.values.isEmpty();
                        }
                    } catch (Throwable error) {
                        CrashShield.report(error, ValueSetFeature.class);
                        return;
                    }
                }
                return;
        }
    }

    /**
     * Each call builds a new OkHttpClient; nothing is cached here.
     */
    @Override // inject.InstanceProvider
    public Object get() {
        return new OkHttpClient();
    }
}
