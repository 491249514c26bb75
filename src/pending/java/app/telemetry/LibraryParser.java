/*
 * Fills three callback roles. It parses one JSON object into a Crashlytics model object, reports
 * the app's target SDK as text, and reacts to feature-check results. readFromJson keeps the three
 * known string fields, skips every other key, and either builds the result or throws an error
 * naming each absent field. In e, type 0 only sets a static flag when the check passes. Any other
 * type copies a config from cached app settings into ConfigFeature and enables that feature once a
 * config exists, reporting failures to CrashShield.
 */
package app.telemetry;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.JsonReader;

import androidx.camera.view.PreviewView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.internal.FeatureManager;
import com.facebook.internal.FetchedAppSettingsManager;

import features.ConfigFeature;

import java.io.IOException;

import parsing.ReportJsonReader;

import versions.VersionComponents;

public final class LibraryParser implements FeatureManager.a_2, ReportJsonReader.ObjectReader, VersionComponents.ValueExtractor {
    public final int type;

    public LibraryParser(int type) {
        this.type = type;
    }

    /**
     * Fixes type 2; the view argument is not stored.
     */
    public LibraryParser(PreviewView previewView) {
        this.type = 2;
    }

    /**
     * Appends the value of recyclerView.D() and returns the builder's full text, including
     * anything already in it.
     */
    public static String appendViewId(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(recyclerView.D());
        return sb.toString();
    }

    /**
     * Joins five strings in argument order.
     */
    public static String concat5(String str, String str2, String str3, String str4, String str5) {
        return new StringBuilder(str).append(str2).append(str3).append(str4).append(str5).toString();
    }

    @Override // parsing.ReportJsonReader.ObjectReader
    public Object readFromJson(JsonReader jsonReader) throws IOException {
        String str = null;
        String str2 = null;
        String str3 = null;
        jsonReader.beginObject();
        // Keys may come in any order, and a repeated key overwrites the earlier value. Unknown
        // keys are consumed with skipValue so the reader stays positioned on the next name.
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            nextName.getClass();
            switch (nextName) {
                case "libraryName":
                    str2 = jsonReader.nextString();
                    if (str2 == null) {
                        throw new NullPointerException("Null libraryName");
                    }
                    break;
                case "arch":
                    str = jsonReader.nextString();
                    if (str == null) {
                        throw new NullPointerException("Null arch");
                    }
                    break;
                case "buildId":
                    str3 = jsonReader.nextString();
                    if (str3 == null) {
                        throw new NullPointerException("Null buildId");
                    }
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        // All three fields must be present. They are passed as arch, libraryName, buildId, which
        // differs from the order they may be read in.
        if (str != null && str2 != null && str3 != null) {
            return new com.google.firebase.crashlytics.internal.model.d_2(str, str2, str3);
        }
        // Names of absent fields are appended in a fixed order, each with a leading space. For
        // example, an object holding only arch yields " libraryName buildId" after the prefix.
        StringBuilder sb = new StringBuilder();
        if (str == null) {
            sb.append(" arch");
        }
        if (str2 == null) {
            sb.append(" libraryName");
        }
        if (str3 == null) {
            sb.append(" buildId");
        }
        throw new IllegalStateException(DataStoreAccessor.concat("Missing required properties:", sb));
    }

    @Override // versions.VersionComponents.ValueExtractor
    public String getTargetSdkVersion(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // Returns targetSdkVersion as decimal text, so 34 becomes "34". With no ApplicationInfo
        // the result is the empty string.
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }

    @Override // com.facebook.internal.FeatureManager.a_2
    public void e(boolean enabled) {
        switch (this.type) {
            case 0:
                // Only an enabled result changes state; the disabled path just reads f_2.a and
                // returns.
                if (enabled) {
                    com.facebook.f_2.p = true;
                    return;
                } else {
                    com.facebook.f_2 sdk = com.facebook.f_2.a;
                    return;
                }
            default:
                // The branch does nothing when CrashShield.isReported returns true for
                // ConfigFeature.class.
                if (enabled && !CrashShield.isReported(ConfigFeature.class)) {
                    try {
                        ConfigFeature feature = ConfigFeature.INSTANCE;
                        feature.getClass();
                        if (!CrashShield.isReported(feature)) {
                            try {
                                // A null settings lookup leaves config as it was. A lookup error
                                // is reported against the feature instance, and the enable check
                                // below still runs.
                                com.facebook.internal.c_2 settings = FetchedAppSettingsManager.k(com.facebook.f_2.b(), false);
                                if (settings != null) {
                                    ConfigFeature.config = settings.n;
                                }
                            } catch (Throwable error) {
                                CrashShield.report(error, feature);
                            }
                        }
                        // enabled becomes true once config is non-null, whether this call or an
                        // earlier one set it. It is never reset to false here.
                        if (ConfigFeature.config != null) {
                            ConfigFeature.enabled = true;
                            return;
                        }
                        return;
                    } catch (Throwable error) {
                        // Any throw from the steps above lands here and is reported against the
                        // class, not the instance.
                        CrashShield.report(error, ConfigFeature.class);
                        return;
                    }
                }
                return;
        }
    }
}
