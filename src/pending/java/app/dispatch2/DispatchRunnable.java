/*
 * Packs two deferred tasks into one Runnable, chosen by the kind each constructor sets. Kind 0
 * resumes a CancellableContinuation with Unit, passing the HandlerHolder as the resume argument.
 * Kind 1 reloads a work spec by id from the controller's store and, if it is eligible, records it
 * and starts a constraints listener for it.
 */
package app.dispatch2;

import coroutines.CancellableContinuation;
import coroutines.ChildJob;

import app.work2.WorkRecord;
import app.work2.WorkStore;

import scheduler.ConstraintsController;

import workmodel.WorkSpec;
import workmodel.WorkSpecKeys;

import work.constraints.ConstraintsTrackerKt;

import kotlin.Unit;

// Runnable with two jobs: resumes a continuation on a handler,
// or tracks the constraints of a work spec again
public final class DispatchRunnable implements Runnable {

    /**
     * Only 0 or 1 is ever set; run has no default branch, so any other value would do nothing.
     */
    public final int kind;
    /**
     * Holds a CancellableContinuation for kind 0 or a spec id String for kind 1; target holds the
     * HandlerHolder or the ConstraintsController.
     */
    public final Object argument;
    public final Object target;

    // kind 0 — resume continuation
    public DispatchRunnable(CancellableContinuation continuation, HandlerHolder target) {
        this.kind = 0;
        this.argument = continuation;
        this.target = target;
    }

    // kind 1 — refresh spec constraints
    public DispatchRunnable(ConstraintsController controller, String specId) {
        this.kind = 1;
        this.target = controller;
        this.argument = specId;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Unit result = Unit.INSTANCE;
                ((CancellableContinuation) argument).resume((HandlerHolder) target, result);
                return;
            case 1: {
                ConstraintsController cc = (ConstraintsController) target;
                WorkStore wm = cc.tracker.workStore;
                String specId = (String) argument;

                WorkSpec spec;
                // Look up the spec under the store lock
                synchronized (wm.lock) {
                    WorkRecord workSpecWithPrerequisites = wm.findRecord(specId);
                    spec = workSpecWithPrerequisites != null
                            ? workSpecWithPrerequisites.spec
                            : null;
                }

                // A missing or ineligible spec is dropped without touching the controller's maps.
                if (spec == null || !spec.isEligible()) return;

                // Track the spec's constraints again
                synchronized (cc.lock) {
                    // The spec and its listener job are stored under the same key while cc.lock is
                    // held, so other holders of that lock see both maps change together.
                    cc.specs.put(WorkSpecKeys.keyOf(spec), spec);
                    ChildJob job = ConstraintsTrackerKt.listenForConstraints(
                            cc.context, spec, cc.scope.dispatcher, cc);
                    cc.jobs.put(WorkSpecKeys.keyOf(spec), job);
                }
                return;
            }
        }
    }
}
