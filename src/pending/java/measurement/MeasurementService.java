package measurement;

import android.net.Uri;
import android.view.InputEvent;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import coroutines.Continuation;

/**
 * Suspending measurement API operations.
 */
public abstract class MeasurementService {

    /**
     * Registers a source uri with an optional input event.
     *
     * @param sourceUri    {@link Uri} of the source.
     * @param inputEvent   {@link InputEvent} for the registration, may be null.
     * @param continuation Result of API.
     */
    public abstract Object registerInputEvent(@NotNull Uri sourceUri, InputEvent inputEvent, @NotNull Continuation<? super Unit> continuation);

    /**
     * Gets the status of the measurement API.
     *
     * @param continuation Result of API.
     */
    public abstract Object getMeasurementApiStatus(@NotNull Continuation<? super Integer> continuation);

    /**
     * Registers a web source.
     *
     * @param registrationRequest Registration parameters.
     * @param continuation        Result of API.
     */
    public abstract Object registerWebSource(@NotNull WebSourceRequest registrationRequest, @NotNull Continuation<? super Unit> continuation);

    /**
     * Registers a web trigger.
     *
     * @param webTriggerRequest Registration parameters.
     * @param continuation      Result of API.
     */
    public abstract Object registerWebTrigger(@NotNull WebTriggerRequest webTriggerRequest, @NotNull Continuation<? super Unit> continuation);

    /**
     * Registers a source with the given request.
     *
     * @param registrationRequest Registration parameters.
     * @param continuation        Result of API.
     */
    public abstract Object registerSource(@NotNull RegistrationRequest registrationRequest, @NotNull Continuation<? super Unit> continuation);

    /**
     * Registers a trigger with the given request.
     *
     * @param triggerRequest Registration parameters.
     * @param continuation   Result of API.
     */
    public abstract Object registerTrigger(@NotNull TriggerRequest triggerRequest, @NotNull Continuation<? super Unit> continuation);

    /**
     * Registers the given uri.
     *
     * @param continuation Result of API.
     */
    public abstract Object registerSourceUri(@NotNull Uri uri, @NotNull Continuation<? super Unit> continuation);

}
