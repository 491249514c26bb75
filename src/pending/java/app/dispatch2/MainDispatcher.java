/*
 * Base for a main-thread coroutine dispatcher that also offers delays. Subclasses supply
 * getImmediate. limitedParallelism returns the dispatcher itself after a check, delayed tasks go
 * to RemoteApiManagerImpl.instance, and toString names the dispatcher by comparing it with the
 * instance held in EmptyValue.
 */
package app.dispatch2;

import app.util.CheckedTextHelper;

import coroutines.Delay;
import coroutines.Disposable;
import coroutines.Dispatchers;
import coroutines.ObjectFormatter;
import coroutines.RemoteApiManagerImpl;
import coroutines.SubsPageItem;

import mainloader.EmptyValue;

import scheduling.CoroutineContext2;

import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

// Main-thread dispatcher (Dispatchers.Main)
public abstract class MainDispatcher extends SubsPageItem implements Delay {

    /** Immediate main dispatcher (Dispatchers.Main.immediate). */
    @NotNull
    public abstract MainDispatcher getImmediate();

    @Override
    @NotNull
    public SubsPageItem limitedParallelism(int parallelism) {
        // The parallelism argument is ignored; the check always uses 1, and this dispatcher is
        // returned unchanged.
        CheckedTextHelper.checkParallelism(1);
        return this;
    }

    @Override
    @NotNull
    public Disposable scheduleAfterDelay(long timeMillis, @NotNull Runnable block,
            @NotNull CoroutineContext context) {
        // Delegates to the shared delay implementation
        return RemoteApiManagerImpl.instance.scheduleAfterDelay(timeMillis, block, context);
    }

    @NotNull
    @Override
    public String toString() {
        // "Dispatchers.Main" / "Dispatchers.Main.immediate", or the default form
        CoroutineContext2 dispatcher = Dispatchers.instance;
        String name;
        MainDispatcher main = EmptyValue.instance;
        // This is an identity test, so only the exact EmptyValue.instance is named
        // Dispatchers.Main.
        if (this == main) {
            name = "Dispatchers.Main";
        } else {
            MainDispatcher immediate = null;
            try {
                // A main dispatcher without immediate support throws here; immediate then stays
                // null and the name falls back.
                immediate = main.getImmediate();
            } catch (UnsupportedOperationException e) {
                // No immediate support
            }
            name = (this == immediate) ? "Dispatchers.Main.immediate" : null;
        }
        if (name == null) {
            // The fallback is the simple class name, then "@", then
            // ObjectFormatter.hexIdentity(this).
            return getClass().getSimpleName() + "@" + ObjectFormatter.hexIdentity(this);
        }
        return name;
    }
}
