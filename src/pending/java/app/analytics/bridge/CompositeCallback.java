/*
 * Groups several callback roles with string and builder helpers. apply lists the transport
 * contexts that have stored events. The feature callback schedules metadata indexing once the
 * feature is enabled. The then method turns a remote-config result into an already completed task.
 * No instance state is held.
 */
package app.analytics.bridge;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.camera2.TotalCaptureResult;

import androidx.camera.camera2.internal.E_2;
import androidx.camera.core.impl.SurfaceConfig;

import com.facebook.internal.FeatureManager;
import com.google.android.gms.internal.mlkit_vision_object_detection_bundled.zzbu;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import crash.shield.CrashShield;

import logging.LogEvent;

import metadata.MetadataIndexer;
import metadata.MetadataIndexerTask;

import persistence.EventStore;

import surfaces.SurfaceConfigList;

import app.telemetry.LongHashCombiner;

public final class CompositeCallback implements FeatureManager.a_2, E_2.f_2.a_2, SuccessContinuation, EventStore.Operation {
    /**
     * Writes status into a fresh zzbu, sets its zzb() output as the builder's payload, then
     * builds; the builder is changed in place.
     */
    public static LogEvent buildTransportResponse(int status, LogEvent.Builder builder) {
        zzbu response = new zzbu();
        response.zza(status);
        builder.setPayload(response.zzb());
        return builder.build();
    }

    /**
     * The suffix comes first among the parameters but last in the output: ('!', "a", "b") gives
     * "ab!".
     */
    public static String joinWithSuffixChar(char suffix, String prefix, String value) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    public static String concatFour(String a, String b, String c, String d) {
        return new StringBuilder(a).append(b).append(c).append(d).toString();
    }

    public static String appendCharAndBuild(StringBuilder sb, String value, char suffix) {
        sb.append(value).append(suffix);
        return sb.toString();
    }

    /**
     * Adds the main pair before the secondary one, so list order follows argument order.
     */
    public static void addSurfaceConfigPair(SurfaceConfig.ConfigType mainType, SurfaceConfig.ConfigSize mainSize,
                                            SurfaceConfigList configs, SurfaceConfig.ConfigType secondaryType, SurfaceConfig.ConfigSize secondarySize) {
        configs.add(SurfaceConfig.a(mainType, mainSize));
        configs.add(SurfaceConfig.a(secondaryType, secondarySize));
    }

    @Override
    public boolean a(TotalCaptureResult result) {
        return E_2.b(result, false);
    }

    @Override
    public Object apply(Object object) {
        // The join keeps only contexts referenced by some event row, and distinct removes the
        // repeats that arise when one context has many events.
        String query = "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id";
        // The query has no placeholders, so the argument array is empty.
        Cursor cursor = ((SQLiteDatabase)object).rawQuery(query, new String[0]);

        return EventStore.tryWithCursor(cursor, new LongHashCombiner(9));
    }

    /**
     * Submits MetadataIndexerTask(0) to the executor from f_2.c(). An Exception during submission
     * is caught and dropped, while any other Throwable goes to CrashShield.
     */
    @Override
    public void e(boolean isEnabled) {
        if (isEnabled) {
            MetadataIndexer processor = MetadataIndexer.INSTANCE;
            if (!CrashShield.isReported(MetadataIndexer.class)) {
                try {
                    try {
                        com.facebook.f_2.c().execute(new MetadataIndexerTask(0));
                    } catch (Exception e) {
                        com.facebook.internal.d_2 utility = com.facebook.internal.d_2.a;
                        com.facebook.f_2 sdk = com.facebook.f_2.a;
                    }
                } catch (Throwable e) {
                    CrashShield.report(e, MetadataIndexer.class);
                }
            }
        }
    }

    /**
     * The cast throws ClassCastException for an input of another type; otherwise the returned task
     * is already complete with a null result.
     */
    @Override
    public Task then(Object input) {
        com.google.firebase.remoteconfig.internal.b_2 finalResult = (com.google.firebase.remoteconfig.internal.b_2) input;
        return Tasks.forResult(null);
    }
}
