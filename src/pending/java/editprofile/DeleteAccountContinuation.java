/*
 * Serves as the continuation for EditProfileViewModel.performAccountDeletion. On resume, it saves
 * the incoming value in result, sets the sign bit of label and calls that static method again with
 * the view model and itself. A finished call's value is wrapped in a lang.Result, while
 * COROUTINE_SUSPENDED passes through unwrapped so that the caller suspends too.
 */
package editprofile;

import continuations.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import lang.Result;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.account.ui.edit.EditProfileViewModel", f = "EditProfileViewModel.kt", l = {108, 109, 111, 112}, m = "deleteAccount-IoAF18A")
public final class DeleteAccountContinuation extends ContinuationImpl {
    public int label;
    public final EditProfileViewModel viewModel;
    public Object scratch;
    public Object result;
    public DeleteAccountContinuation(EditProfileViewModel editProfileViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = editProfileViewModel;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object performAccountDeletion = EditProfileViewModel.performAccountDeletion(this.viewModel, this);
        return performAccountDeletion == CoroutineSingletons.COROUTINE_SUSPENDED ? performAccountDeletion : new Result(performAccountDeletion);
    }
}
