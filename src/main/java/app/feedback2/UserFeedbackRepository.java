/*
 * queueFeedback returns nothing and takes no continuation, while sendFeedback completes its
 * continuation with a kotlin Result of Unit.
 */
package app.feedback2;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface UserFeedbackRepository {
    public abstract void queueFeedback(long confidenceRating, @NotNull String problemDescription);

    public abstract Object sendFeedback(long feedbackId, @NotNull String userEmail, @NotNull Continuation<? super kotlin.Result<kotlin.Unit>> continuation);
}
