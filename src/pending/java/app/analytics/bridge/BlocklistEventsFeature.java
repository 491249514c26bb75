/*
 * Groups several callback roles on one stateless class. Its feature callback reads an event
 * blocklist from fetched app settings into BlocklistEventsManager and switches that manager on
 * when the list has entries. Its JSON parser turns an object holding a filename and base64
 * contents into a crashlytics model object. Its version extractor reports the app's minSdkVersion.
 * All shared state lives in BlocklistEventsManager's static fields.
 */
package app.analytics.bridge;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.hardware.camera2.TotalCaptureResult;
import android.util.Base64;
import android.util.JsonReader;

import androidx.camera.camera2.internal.E_2;

import com.facebook.internal.FeatureManager;
import com.facebook.internal.FetchedAppSettingsManager;
import com.google.android.recaptcha.internal.zzln;

import crashreport.ReportJsonTransform;

import crash.shield.CrashShield;

import filters.BlocklistEventsManager;

import app.telemetry.LongHashCombiner;

import versions.VersionComponent;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;

public final class BlocklistEventsFeature implements FeatureManager.a_2, ReportJsonTransform.ObjectParser, E_2.f_2.a_2, VersionComponent.VersionExtractor {
    /**
     * Adds the integer quotient twice rather than halving val: 7, 2, 1 gives 3 + 3 + 1 = 7. A zero
     * divisor throws ArithmeticException.
     */
    public static int halveAndAdd(int val, int divisor, int extra) {
        return (val / divisor) + (val / divisor) + extra;
    }

    /**
     * Appends the list's toString and the terminator, then returns the whole builder text,
     * including anything already in it.
     */
    public static String appendListAndChar(StringBuilder sb, List list, char terminator) {
        sb.append(list).append(terminator);
        return sb.toString();
    }

    public static StringBuilder concatFive(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static int sumWithSdkVersion(int a, int b, int c) {
        return zzln.zzA(a) + b + c;
    }

    @Override
    public boolean a(TotalCaptureResult result) {
        return E_2.b(result, false);
    }

    /**
     * Keys may arrive in any order and unknown ones are skipped; a repeated key keeps its last
     * value. Base64 flag 2 is NO_WRAP. When either field is missing, the builder collects "
     * filename" and/or " contents", each with a leading space, and the exception message is built
     * from them through LongHashCombiner.join.
     */
    @Override
    public Object parse(JsonReader in) throws IOException {
        String filename = null;
        byte[] contents = null;
        in.beginObject();

        while(in.hasNext()) {
            String name = in.nextName();
            switch (name) {
                case "filename":
                    filename = in.nextString();
                    if (filename == null) {
                        throw new NullPointerException("Null filename");
                    }
                    break;
                case "contents":
                    contents = Base64.decode(in.nextString(), 2);
                    if (contents == null) {
                        throw new NullPointerException("Null contents");
                    }
                    break;
                default:
                    in.skipValue();
            }
        }

        in.endObject();
        if (filename != null && contents != null) {
            return new com.google.firebase.crashlytics.internal.model.g_2(filename, contents);
        } else {
            StringBuilder missing = new StringBuilder();
            if (filename == null) {
                missing.append(" filename");
            }

            if (contents == null) {
                missing.append(" contents");
            }

            throw new IllegalStateException(LongHashCombiner.join("Missing required properties:", missing));
        }
    }

    /**
     * Returns an empty string when there is no ApplicationInfo; otherwise returns minSdkVersion as
     * decimal text, e.g. "21".
     */
    @Override
    public String extract(Context context) {
        String result = "";
        ApplicationInfo info = context.getApplicationInfo();
        if (info != null) {
            result = String.valueOf(info.minSdkVersion);
        }

        return result;
    }

    /**
     * Does nothing when disabled or when CrashShield has already reported the manager class. A
     * failure while fetching settings is reported against the instance, but the enabled check
     * still runs. A null blocklist leaves the previous one in place.
     */
    @Override
    public void e(boolean enabled) {
        if (enabled) {
            BlocklistEventsManager featureManager = BlocklistEventsManager.INSTANCE;
            if (!CrashShield.isReported(BlocklistEventsManager.class)) {
                try {
                    featureManager = BlocklistEventsManager.INSTANCE;
                    if (!CrashShield.isReported(featureManager)) {
                        try {
                            com.facebook.internal.c_2 appSettings = FetchedAppSettingsManager.k(com.facebook.f_2.b(), false);
                            if (appSettings != null) {
                                HashSet<String> blocklist = com.facebook.internal.d_2.f(appSettings.o);
                                if (blocklist != null) {
                                    BlocklistEventsManager.blocklist = blocklist;
                                }
                            }
                        } catch (Throwable e) {
                            CrashShield.report(e, featureManager);
                        }
                    }

                    HashSet current = BlocklistEventsManager.blocklist;
                    // Only ever turns the manager on: an empty or null list leaves enabled as it
                    // was.
                    if (current != null && !current.isEmpty()) {
                        BlocklistEventsManager.enabled = true;
                    }
                } catch (Throwable e) {
                    CrashShield.report(e, BlocklistEventsManager.class);
                }
            }

        }
    }
}
