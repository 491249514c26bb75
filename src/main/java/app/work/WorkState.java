/*
 * Outcome values for a unit of work: shared SUCCESS and IN_PROGRESS instances, and a Failure that
 * carries the Throwable that ended the work.
 */
package app.work;

import androidx.annotation.NonNull;

public interface WorkState {

    /**
     * Success and InProgress have no fields and do not override equals, so equality between them
     * is identity with these shared instances.
     */
    public static final State.Success SUCCESS = new State.Success();

    public static final State.InProgress IN_PROGRESS = new State.InProgress();

    public static abstract class State {

        public static final class Failure extends State {

            public final Throwable throwable;

            public Failure(@NonNull Throwable throwable) {
                this.throwable = throwable;
            }

            @Override
            @NonNull
            public final String toString() {
                // getMessage may return null, which string concatenation renders as FAILURE
                // (null).
                return "FAILURE (" + this.throwable.getMessage() + ")";
            }
        }

        public static final class InProgress extends State {
            @Override
            @NonNull
            public final String toString() {
                return "IN_PROGRESS";
            }
        }

        public static final class Success extends State {
            @Override
            @NonNull
            public final String toString() {
                return "SUCCESS";
            }
        }

    }
}
