/*
 * Runs a block on the calling thread inside an optional trace section and reports the outcome
 * twice, passing the same WorkState to the completer's k and to the resolver. Success sends the
 * shared SUCCESS; any Throwable from the block becomes a Failure plus setException, so the block's
 * exception is caught rather than propagated.
 */
package app.work;

import android.os.Trace;

import androidx.lifecycle.A_2;

import app.concurrent.TaskCompleter;
import app.trace.TraceUtils;
import app.util.FirebaseAuthMapper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TracingTask implements Runnable {

    public final Function0 block;

    public final A_2 completer;

    public final TaskCompleter.TaskResolver callback;

    public final FirebaseAuthMapper tracer;

    public final String traceName;

    public TracingTask(FirebaseAuthMapper tracer, String traceName, Function0 block, A_2 completer, TaskCompleter.TaskResolver callback) {
        this.tracer = tracer;
        this.traceName = traceName;
        this.block = block;
        this.completer = completer;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String name = this.traceName;
        Function0 task = this.block;
        A_2 stateData = this.completer;
        TaskCompleter.TaskResolver resolver = this.callback;
        FirebaseAuthMapper traceMapper = this.tracer;
        traceMapper.getClass();
        // Read once so the start and the end of the section follow the same value, even if tracing
        // is toggled while the block runs.
        boolean enabled = TraceUtils.isEnabled();
        try {
            if (enabled) {
                traceMapper.beginTrace(name);
            }
            try {
                task.invoke();
                WorkState.State.Success success = WorkState.SUCCESS;
                stateData.k(success);
                resolver.set(success);
            } catch (Throwable error) {
                stateData.k(new WorkState.State.Failure(error));
                resolver.setException(error);
            }
            Unit unit = Unit.INSTANCE;
        } finally {
            if (enabled) {
                // Kept in finally so the section is closed on every exit path.
                Trace.endSection();
            }
        }
    }
}
