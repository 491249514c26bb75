/*
 * Lazily creates one shared AppComponent using double-checked locking on a volatile field.
 */
package app.core3;

import app.util.BaseComponent;

import androidx.annotation.NonNull;

public final class AppComponent extends BaseComponent {
    // Shared singleton instance
    public static volatile AppComponent instance;

    public AppComponent() {
        super(0);
    }

    @NonNull
    public static AppComponent getInstance() {
        AppComponent local = instance;
        if (local != null) {
            return local;
        }

        // The check is repeated under the class lock, so two threads that both saw null create
        // only one instance.
        synchronized (AppComponent.class) {
            if (instance == null) {
                instance = new AppComponent();
            }
            return instance;
        }
    }

    @NonNull
    public final AppDependencies dependencies = new AppDependencies();

    /**
     * DelegatingExecutor calls getInstance on each execute, so this static field needs no instance
     * to exist yet.
     */
    @NonNull
    public static final DelegatingExecutor
            executor = new DelegatingExecutor();
}
