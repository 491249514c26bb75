/*
 * Groups several callback roles. Its feature callback loads sensitive-parameter settings and
 * enables filtering only when some rule exists. Its JSON parser builds a report thread from name,
 * importance and frames. Its factory and version extractor delegate to Firebase registrars, with
 * the extractor passing along the installer package name. Shared filter state sits in
 * SensitiveParamsManager's static fields.
 */
package app.analytics.bridge;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.JsonReader;

import com.facebook.internal.FeatureManager;
import com.google.android.gms.internal.measurement.zzbl;
import com.google.android.gms.internal.measurement.zzh;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import components.ComponentContainer;
import components.ComponentFactory;
import components.RestrictedComponentContainer;

import crashreport.ReportJsonTransform;

import crash.shield.CrashShield;

import filters.SensitiveParamsManager;

import app.telemetry.LongHashCombiner;

import versions.VersionComponent;

import java.io.IOException;
import java.util.List;

public final class FilterSensitiveParamsFeature implements FeatureManager.Callback, ReportJsonTransform.ObjectParser, ComponentFactory, VersionComponent.VersionExtractor {
    /**
     * Calls zzh.zzh with the type name, size and list before reading, then returns list.get(idx);
     * an idx outside the list throws IndexOutOfBoundsException.
     */
    public static Object getListItem(zzbl type, int size, List list, int idx) {
        zzh.zzh(type.name(), size, list);
        return list.get(idx);
    }

    /**
     * The string comes first in the output though last among the parameters: (5, "x") gives "x5".
     */
    public static String concatIntString(int value, String s) {
        return new StringBuilder(s).append(value).toString();
    }

    public static String concatStrings(String a, String b) {
        return new StringBuilder(a).append(b).toString();
    }

    @Override
    public Object parse(JsonReader in) throws IOException {
        in.beginObject();
        String threadName = null;
        // Bit 1 records that importance was read, since its int default of 0 cannot show absence;
        // an explicit importance of 0 still sets the bit.
        byte set = 0;
        List frames = null;

        int importance = 0;

        while(in.hasNext()) {
            String name = in.nextName();
            switch (name) {
                case "name":
                    threadName = in.nextString();
                    if (threadName == null) {
                        throw new NullPointerException("Null name");
                    }
                    break;
                case "importance":
                    importance = in.nextInt();
                    set |= 1;
                    break;
                case "frames":
                    // Each element of the frames array is parsed with a new PrivacySandboxHook.
                    frames = ReportJsonTransform.parseArray(in, new PrivacySandboxHook());
                    if (frames == null) {
                        throw new NullPointerException("Null frames");
                    }
                    break;
                default:
                    in.skipValue();
            }
        }

        in.endObject();
        // Example: {"name":"main","frames":[]} leaves the bit clear, so the missing text is "
        // importance" and IllegalStateException is thrown. Missing parts are listed in the order
        // name, importance, frames.
        if (set == 1 && threadName != null && frames != null) {
            return com.google.firebase.crashlytics.internal.model.CrashlyticsReport.Session.Event.Application.Execution.Thread.builder().setName(threadName).setImportance(importance).setFrames(frames).build();
        } else {
            StringBuilder missing = new StringBuilder();
            if (threadName == null) {
                missing.append(" name");
            }

            if ((set & 1) == 0) {
                missing.append(" importance");
            }

            if (frames == null) {
                missing.append(" frames");
            }

            throw new IllegalStateException(LongHashCombiner.join("Missing required properties:", missing));
        }
    }

    @Override
    public Object create(ComponentContainer container) {
        return FirebaseSessionsRegistrar.a((RestrictedComponentContainer)container);
    }

    /**
     * getInstallerPackageName returns null when no installer is recorded; in that case an empty
     * string is returned without calling FirebaseCommonRegistrar.a.
     */
    @Override
    public String extract(Context context) {
        String result = "";
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        String installerName = packageManager.getInstallerPackageName(packageName);
        if (installerName != null) {
            result = FirebaseCommonRegistrar.a(installerName);
        }

        return result;
    }

    /**
     * Disabling the feature does nothing here.
     */
    @Override
    public void onCompleted(boolean enabled) {
        if (enabled) {
            SensitiveParamsManager featureManager = SensitiveParamsManager.INSTANCE;
            if (!CrashShield.isReported(SensitiveParamsManager.class)) {
                try {
                    SensitiveParamsManager.INSTANCE.loadSettings();
                    // Unlike the blocklist callback, this one can switch filtering off: enabled
                    // ends false only when both the default list and the per-event map are empty
                    // after loadSettings.
                    if (SensitiveParamsManager.defaultSensitiveParams.isEmpty() && SensitiveParamsManager.sensitiveParamsByEvent.isEmpty()) {
                        SensitiveParamsManager.enabled = false;
                    } else {
                        SensitiveParamsManager.enabled = true;
                    }
                } catch (Throwable e) {
                    CrashShield.report(e, SensitiveParamsManager.class);
                }
            }
        }
    }
}
