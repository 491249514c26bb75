/*
 * Keeps a suspended MainViewModel navigation call's state (contentKey, label and the last result)
 * between suspensions. invokeSuspend resumes by calling openExploreContent with a null key and
 * this object, with the key kept in the contentKey field.
 */
package app.main.callbacks;

import coin.identifier.app.view.fragment.main.MainViewModel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(
        c = "coin.identifier.app.view.fragment.main.MainViewModel",
        f = "MainViewModel.kt",
        l = 132,
        m = "tryNavigateToExploreContent"
)
public final class TryNavigateExploreContentContinuation extends ContinuationImpl {
    public final MainViewModel viewModel;

    /**
     * Kept across the suspension, because invokeSuspend passes null in the key's place when it
     * resumes.
     */
    public String contentKey;

    public int label;

    public Object result;
    public TryNavigateExploreContentContinuation(MainViewModel viewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.openExploreContent(null, this);
    }
}
