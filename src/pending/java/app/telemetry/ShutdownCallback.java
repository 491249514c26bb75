/*
 * Serves as a feature-check callback and a task continuation, plus static helpers for logging
 * through a measurement object and closing resources. In e, type 0 sets a static flag when the
 * check passes. Any other type turns MonitorFeature on and starts it, reporting failures to
 * CrashShield. then ignores its fetch response and returns a task already completed with null.
 */
package app.telemetry;

import com.facebook.internal.FeatureManager;
import com.google.android.gms.measurement.internal.zzio;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import features.MonitorFeature;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class ShutdownCallback implements FeatureManager.a_2, SuccessContinuation {
    public final int type;

    public ShutdownCallback(int type) {
        this.type = type;
    }

    public static void logInfo(zzio measurement, String str) {
        measurement.zzaW().zzk().zza(str);
    }

    /**
     * Any non-null argument is closed directly through close(). Null matches neither type check
     * and gets an IllegalArgumentException.
     */
    public static void closeQuietly(AutoCloseable autoCloseable) throws Exception {
        if (autoCloseable instanceof AutoCloseable) {
            autoCloseable.close();
        } else if (autoCloseable instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) autoCloseable;
            if (executorService == ForkJoinPool.commonPool()) {
                return;
            }
            boolean isTerminated = executorService.isTerminated();
            while (!isTerminated) {
                executorService.shutdown();
                int interrupted = 0;
                while (!isTerminated) {
                    try {
                        isTerminated = executorService.awaitTermination(1, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        if (interrupted == 0) {
                            executorService.shutdownNow();
                            interrupted = 1;
                        }
                    }
                }
                if (interrupted != 0) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override // com.facebook.internal.FeatureManager.a_2
    public void e(boolean enabled) {
        switch (this.type) {
            case 0:
                // Only an enabled result changes state; the disabled path just reads f_2.a.
                if (enabled) {
                    com.facebook.f_2.o = true;
                    return;
                } else {
                    com.facebook.f_2 sdk = com.facebook.f_2.a;
                    return;
                }
            default:
                // The branch does nothing when CrashShield.isReported returns true for
                // MonitorFeature.class.
                if (enabled && !CrashShield.isReported(MonitorFeature.class)) {
                    try {
                        // enabled is set before start(), so if start throws the flag stays true
                        // and the error is reported against the class.
                        MonitorFeature.enabled = true;
                        MonitorFeature.INSTANCE.start();
                        return;
                    } catch (Throwable error) {
                        CrashShield.report(error, MonitorFeature.class);
                        return;
                    }
                }
                return;
        }
    }

    @Override // com.google.android.gms.tasks.SuccessContinuation
    public Task then(Object obj) {
        ConfigFetchHandler.a_2 response = (ConfigFetchHandler.a_2) obj;
        // The returned task is already complete, so continuations chained on it run without
        // waiting on any further work.
        return Tasks.forResult(null);
    }
}
