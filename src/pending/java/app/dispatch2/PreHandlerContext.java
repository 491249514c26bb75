package app.dispatch2;

import coroutines.Interceptor;

import kotlin.coroutines.AbstractCoroutineContextElement;

// Pre-handler context element registered under the Interceptor key
public final class PreHandlerContext extends AbstractCoroutineContextElement implements Interceptor {

    /** Pre-handler slot; starts out as this instance. */
    private volatile Object _preHandler = this;

    public PreHandlerContext() {
        // Registers under Interceptor.Key, so a context lookup by that key returns this element.
        super(Interceptor.Key.INSTANCE);
    }
}
