/*
 * Bundles unrelated callbacks behind one function type, with the integer kind choosing the branch
 * and both owner and the argument cast to whatever that branch expects. Kind 0 deletes a
 * collection row, kinds 1, 2 and 4 forward a click or result to a fragment's view model, kind 3
 * resolves UiText with a view holder's context, and any other kind registers a Context in a Koin
 * module. A wrong owner or argument type for the chosen kind throws ClassCastException.
 */
package app.coin.database

import android.app.Application
import android.content.Context
import android.view.View
import androidx.sqlite.SQLiteConnection
import app.search.ui.SearchCoinsFragment
import app.navigation3.UiText
import app.text.resolve.resolveUiText
import coin.collection.ui.CoinCollectionAdapter
import coin.history.CoinIdentificationHistoryFragment
import coin.identifier.app.view.fragment.main.home.HomeTabFragment
import coin.identifier.core.navigation.route.identification.CaptureCoinSource
import org.koin.core.module.Module
import org.koin.dsl.bind
import route.identification.CaptureCoinsRoute

/**
 * Shared single-argument callback; [kind] selects which action runs against [owner].
 */
class CoinActionLambda(
    @JvmField val owner: Any,
    @JvmField val kind: Int,
) : (Any?) -> Any? {
    /**
     * Only kind 3 returns a real value, whatever resolveUiText produces; every other branch
     * returns Unit.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val localId = owner as String
            val _connection = p1 as SQLiteConnection
            val _stmt = _connection.prepare("DELETE FROM CoinCollectionDb WHERE localId = ?")
            try {
                // The owner string is the localId bound to the placeholder; if no row matches,
                // nothing is deleted and no error is raised.
                _stmt.bindText(1, localId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
            Unit
        }
        1 -> {
            // The cast only checks that the argument is a View; the view itself is not used.
            p1 as View
            ((owner as HomeTabFragment)).viewModel.navigate(CaptureCoinsRoute(CaptureCoinSource.MAIN, null))
            Unit
        }
        2 -> {
            p1 as String
            ((owner as CoinIdentificationHistoryFragment)).viewModel.onResult()
            Unit
        }
        3 -> {
            val uiText = p1 as UiText
            val context = ((owner as CoinCollectionAdapter.CoinViewHolder)).binding.root.context
            resolveUiText(uiText, context)
        }
        4 -> {
            p1 as View
            ((owner as SearchCoinsFragment)).searchViewModel.onActionClicked()
            Unit
        }
        else -> {
            val module = p1 as Module
            val context = owner as Context
            // Registers the Android context; an Application is also bound as Context.
            if (context is Application) {
                module.single<Application> { context } bind Context::class
            } else {
                // A plain Context is bound only as Context, so it cannot be requested as
                // Application.
                module.single<Context> { context }
            }
            Unit
        }
    }
}
