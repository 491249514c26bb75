package app.core3;

import java.util.concurrent.Executor;

/**
 * Executor that hands every task to the executor held by the shared
 * {@link AppComponent} dependencies.
 */
public final class DelegatingExecutor implements Executor {
    /**
     * Resolves the target executor on each call instead of caching it at construction.
     */
    @Override
    public final void execute(Runnable runnable) {
        AppComponent.getInstance().dependencies.executor.execute(runnable);
    }

}
