/*
 * Holds resume state for GoogleAuthManager.getLastAuthCredential; owner is the object called on
 * resume, and manager is a public slot left unset here.
 */
package app.auth;

import coroutinesupport.Continuation2;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

/** Continuation for last Google credential restore. */
@DebugMetadata(c = "coin.identifier.app.managers.GoogleAuthManager", f = "GoogleAuthManager.kt", l = 59, m = "getLastAuthCredential")
public final class GoogleLastCredentialContinuation extends Continuation2 {

    /** Owner manager. */
    public final GoogleAuthManager owner;

    /** Saved manager reference. */
    public GoogleAuthManager manager;

    /** Result slot. */
    public Object result;

    /** Continuation state. */
    public int state;

    public GoogleLastCredentialContinuation(GoogleAuthManager owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    /** Resumes the restore flow. */
    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Both result and the state bit are written before the owner runs again.
        this.state |= Integer.MIN_VALUE;
        // Returns the owner's value directly, with no Result wrapping and no check for the suspend
        // marker, unlike the other continuations here.
        return this.owner.getLastAuthCredential(this);
    }
}
