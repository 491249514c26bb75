/*
 * Dispatches a click by kind and carries two untyped objects, target and source, whose types
 * depend on kind. Each branch casts them and passes the row's data to a callback. It handles
 * settings switch rows, explore suggestions, coin image pairs, a history tab and grade checkboxes,
 * and any kind above 3 goes to the grade branch.
 */
package account.settings

import android.view.View
import app.click.ExploreSuggestionsAdapter
import app.coininfo.ui2.CoinImagesAdapter
import app.belrilia.BelriLiaTabFragment
import app.belrilia.BelriLiaTabViewModel
import app.ui.clicks.SettingsViewModel
import coin.grade.CoinGradeFragment
import coin.grade.CoinGradeLevelAdapter
import coin.identifier.app.view.fragment.main.home.HomeTabFragment
import coin.identifier.core.navigation.route.identification.CaptureCoinSource
import route.identification.CaptureCoinsRoute

class BoundClickListener(
    val kind: Int,
    val target: Any,
    val source: Any
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // The row's switch, not the clicked view v, is passed to the callback together
                // with the bound item.
                val holder = source as SwitchOptionViewHolder
                val binding = holder.binding
                val switchCompat = binding.settingsSwitch

                val callback = target as AccountFragment.ItemClickCallback

                callback.invoke(
                    switchCompat,
                    holder.item
                )
            }

            1 -> {
                val adapter = target as HomeTabFragment.ExploreSuggestionClickFunction

                val viewHolder = source as ExploreSuggestionsAdapter.DailyInsightViewHolder
                val item = viewHolder.itemModel

                adapter.invoke(item)
            }

            2 -> {
                val holder = source as CoinImagesAdapter.InfoImagesViewHolder

                val reverseImage = holder.imagesItem
                val obverseImage = holder.imagesItem

                // The list is ordered obverse first and reverse second. This branch passes 1 as
                // the first argument, while RowClickListener passes 0 with the same kind of list.
                val images = listOf(
                    obverseImage.obverseImage,
                    reverseImage.reverseImage
                )

                @Suppress("UNCHECKED_CAST")
                val function = target as (Int, List<*>) -> Unit
                function.invoke(1, images)
            }

            3 -> {
                val fragment = target as BelriLiaTabFragment

                fragment.onViewClicked(
                    source = source as SettingsViewModel,
                    view = v
                )

                // Navigation to capture, with SNAP_HISTORY as its source, runs after onViewClicked
                // has returned.
                val viewModel: BelriLiaTabViewModel = fragment.historyViewModel.value
                viewModel.navigate(
                    CaptureCoinsRoute(CaptureCoinSource.SNAP_HISTORY, null)
                )
            }

            else -> {
                val viewHolder = target as CoinGradeLevelAdapter.GradeViewHolder
                val binding = viewHolder.binding
                val checkboxView = binding.checkbox
                val isChecked = checkboxView.isChecked

                // A checked box is unchecked before the handler runs, and an unchecked box is left
                // as it is, so this branch never checks the box.
                if (isChecked) {
                    checkboxView.toggle()
                }

                val function = source as CoinGradeFragment.GradeClickHandler
                val item = viewHolder.itemModel

                function.invoke(item)
            }
        }
    }
}
