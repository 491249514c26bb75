package app.main.callbacks;

import coin.identifier.app.view.fragment.main.MainViewModel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(
        c = "coin.identifier.app.view.fragment.main.MainViewModel",
        f = "MainViewModel.kt",
        l = 148,
        m = "tryNavigateToTalriFenContent"
)
public final class TryNavigateTalriFenContentContinuation extends ContinuationImpl {
    public final MainViewModel viewModel;

    public String contentKey;

    public int label;

    public Object result;
    public TryNavigateTalriFenContentContinuation(MainViewModel viewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // The sign bit on label marks the re-entry into openTalriFen below as a resumption that
        // uses the state kept here rather than a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.openTalriFen(null, this);
    }
}
