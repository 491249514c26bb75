/*
 * Holds a receiver and a case index and runs the matching branch when invoked. Most branches cast
 * the receiver to a fragment or view model and then launch a job, build an adapter wired to a
 * view-model method, or construct a DAO on the database. Case 5 enqueues a WorkManager
 * continuation: it first rejects cycles, then writes the work to the work database inside one
 * transaction, and only afterward asks the schedulers to pick up the new work. Every index above 7
 * clears the onboarding fragment's pending flag.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.subscription.ui

import account.settings.AccountFragment
import account.settings.AccountState
import account.settings.LoadAccountJob
import androidx.lifecycle.viewModelScope
import androidx.work.impl.Schedulers
import androidx.work.impl.WorkContinuationImpl
import app.click.PopularCoinAdapter
import app.coininfo.ui2.CoinImagesAdapter
import app.coin.database.CoinInCollectionDaoImpl
import app.gallery.CoinUserPhotosGalleryDialogFragment
import app.gallery2.ThumbnailAdapter
import coin.identifier.app.view.fragment.main.home.HomeTabFragment
import coin.identifier.core.database.CoinDatabase_Impl
import coin.identifier.features.onboarding.ui.OnboardingFragment
import coin.result.args.CoinImagesCallback
import coin.result.args.CoinInfoInResultFragment
import editprofile.EditProfileFragment
import editprofile.SaveProfileJob
import kotlinx.coroutines.launch

/**
 * Parameterless callback that runs the branch selected by [caseIndex] against [receiver].
 */
class SwitchFunction0Alt(val receiver: Any?, val caseIndex: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (caseIndex) {
        0 -> {
            val viewModel = (receiver as SubscriptionViewModel).viewModel
            viewModel.viewModelScope.launch(block = SubscriptionRefreshJob(viewModel, null))
            Unit
        }
        1 -> CoinInCollectionDaoImpl(receiver as CoinDatabase_Impl)
        2 -> {
            val fragment = receiver as AccountFragment
            val viewModel = fragment.viewModel
            // Loading starts only from the Initial state, so repeated calls while loading or after
            // loading do not launch another LoadAccountJob; the scroll below still runs on each
            // call.
            if (viewModel.state.value == AccountState.Initial) {
                viewModel.viewModelScope.launch(block = LoadAccountJob(viewModel, null))
            }
            fragment.binding.scrollView.fullScroll(33)
            Unit
        }
        3 -> PopularCoinAdapter((receiver as HomeTabFragment).viewModel::onPopularCoinClicked)
        4 -> {
            val viewModel = (receiver as EditProfileFragment).viewModel
            val isSaving = viewModel.isSaving
            // The isSaving flag is set before the job is launched, so a second call while it is
            // still true launches nothing.
            if (!isSaving.value) {
                isSaving.value = true
                viewModel.viewModelScope.launch(block = SaveProfileJob(viewModel, null))
            }
            Unit
        }
        5 -> {
            val continuation = receiver as WorkContinuationImpl
            // A continuation has a cycle when one of its own ids is also one of its prerequisites.
            val visited = HashSet<String>()
            visited.addAll(continuation.ids)
            val prerequisiteIds = WorkContinuationImpl.prerequisitesFor(continuation)
            var hasCycles = false
            // Example: ids {a, b} with prerequisites {b} reaches b, sets hasCycles and stops
            // scanning.
            for (id in visited) {
                if (prerequisiteIds.contains(id)) {
                    hasCycles = true
                    break
                }
            }
            if (!hasCycles) {
                visited.removeAll(continuation.ids)
            }
            if (hasCycles) {
                throw IllegalStateException("WorkContinuation has cycles ($continuation)")
            }
            val workManager = continuation.workManagerImpl
            val database = workManager.workDatabase
            val configuration = workManager.configuration
            // If the limit check or addToDatabase throws, setTransactionSuccessful is skipped and
            // endTransaction in finally leaves the transaction unmarked, so its writes are not
            // committed.
            database.beginTransaction()
            val needsScheduling = try {
                androidx.work.impl.utils.checkContentUriTriggerWorkerLimits(database, configuration, continuation)
                val added = androidx.work.impl.utils.EnqueueRunnable.addToDatabase(continuation)
                database.setTransactionSuccessful()
                added
            } finally {
                database.endTransaction()
            }
            // Scheduling happens after the transaction ends and only when addToDatabase returned
            // true.
            if (needsScheduling) {
                Schedulers.schedule(configuration, workManager.workDatabase, workManager.schedulers)
            }
            Unit
        }
        6 -> ThumbnailAdapter((receiver as CoinUserPhotosGalleryDialogFragment).viewModel::onPositionChanged)
        7 -> CoinImagesAdapter(CoinImagesCallback(receiver as CoinInfoInResultFragment))
        else -> {
            (receiver as OnboardingFragment).isPending = false
            Unit
        }
    }
}
