/*
 * Handles single-argument callbacks, with the branch picked by kind. Each branch casts the
 * captured object, and p1 where it is used, to the type it expects. One branch runs a Room-style
 * query that returns the CoinInCollection row for a localId, or null. Another declares the three
 * elements of a triple serial descriptor. The rest drive the UI and return Unit: a list call,
 * paywall navigation, notes state, capture retake and year filter results.
 */
package chatbot.history

import account.settings.AccountFragment
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.database.entity.CoinInCollection
import coin.identifier.features.chatbot.ui.databinding.FragmentChatbotHistoryBinding
import filter.year.ui.SelectYearFilterDialog
import filter.year.ui.SelectYearFilterOption
import app.identification.ui.CoinIdentificationResultFragment
import app.paywall.PaywallRoute
import coin.identifier.features.coin_info.ui.CoinInfoFragment
import coin.identifier.features.coin_info.ui.CoinInfoItem
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.internal.TripleSerializer

class ResultHandler(
    val captures: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val target = captures
        return when (kind) {
            0 -> {
                (target as FragmentChatbotHistoryBinding).chatHistoryList.j0(0)
                Unit
            }
            1 -> {
                // Here the captured object is the localId to look up and p1 is the open
                // connection.
                val objectId = target as String
                val query = p1 as SQLiteConnection
                val _stmt = query.prepare("SELECT * FROM CoinInCollectionDb WHERE localId = ?")
                // The finally block closes the statement on every exit, including a throw from a
                // missing column below.
                return try {
                    // SQLite binding indices start at 1, which matches the single placeholder.
                    _stmt.bindText(1, objectId)
                    val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfCollectionId = getColumnIndexOrThrow(_stmt, "collectionId")
                    val _columnIndexOfCoinInfoId = getColumnIndexOrThrow(_stmt, "coinInfoId")
                    val _columnIndexOfLocalId = getColumnIndexOrThrow(_stmt, "localId")
                    val _columnIndexOfCoinServerObjectId = getColumnIndexOrThrow(_stmt, "coinServerObjectId")
                    val _columnIndexOfTrackingId = getColumnIndexOrThrow(_stmt, "trackingId")
                    val _columnIndexOfAddedAt = getColumnIndexOrThrow(_stmt, "addedAt")
                    val _columnIndexOfUserObverseImage = getColumnIndexOrThrow(_stmt, "userObverseImage")
                    val _columnIndexOfUserReverseImage = getColumnIndexOrThrow(_stmt, "userReverseImage")
                    val _columnIndexOfDeleted = getColumnIndexOrThrow(_stmt, "deleted")
                    val _columnIndexOfSynced = getColumnIndexOrThrow(_stmt, "synced")
                    // Stays null when no row matches; only the first matching row is read.
                    var _result: CoinInCollection? = null
                    if (_stmt.step()) {
                        // Nullable columns are checked with isNull before they are read. The
                        // integer flags map any nonzero value to true, so a stored 1 gives true
                        // and 0 gives false.
                        _result = CoinInCollection(
                            id = _stmt.getLong(_columnIndexOfId),
                            collectionId = _stmt.getLong(_columnIndexOfCollectionId),
                            coinInfoId = if (_stmt.isNull(_columnIndexOfCoinInfoId)) null else _stmt.getLong(_columnIndexOfCoinInfoId),
                            localId = _stmt.getText(_columnIndexOfLocalId),
                            coinServerObjectId = _stmt.getText(_columnIndexOfCoinServerObjectId),
                            trackingId = if (_stmt.isNull(_columnIndexOfTrackingId)) null else _stmt.getLong(_columnIndexOfTrackingId),
                            addedAt = _stmt.getLong(_columnIndexOfAddedAt),
                            userObverseImage = if (_stmt.isNull(_columnIndexOfUserObverseImage)) null else _stmt.getText(_columnIndexOfUserObverseImage),
                            userReverseImage = if (_stmt.isNull(_columnIndexOfUserReverseImage)) null else _stmt.getText(_columnIndexOfUserReverseImage),
                            deleted = (_stmt.getLong(_columnIndexOfDeleted).toInt() != 0),
                            synced = (_stmt.getLong(_columnIndexOfSynced).toInt() != 0),
                        )
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            }
            2 -> {
                val mainViewModel = (target as AccountFragment).mainViewModel
                // The paywall route is built from the main view model's current paywall source.
                mainViewModel.navigate(PaywallRoute(mainViewModel.paywallSource, null))
                Unit
            }
            3 -> {
                val item = p1 as CoinInfoItem.UserData
                val viewModel = (target as CoinInfoFragment).viewModel
                // Copies the item's notes flag into the fragment's user data state.
                viewModel.userDataState.value = item.isNotesExpanded
                Unit
            }
            4 -> {
                val viewModel = (target as CoinIdentificationResultFragment).viewModel
                viewModel.retakeCapture()
                Unit
            }
            5 -> {
                val buildClassSerialDescriptor = p1 as ClassSerialDescriptorBuilder
                val serializer = target as TripleSerializer<*, *, *>
                // Elements are declared in order, so first, second and third get indices 0, 1 and
                // 2.
                buildClassSerialDescriptor.element("first", serializer.aSerializer.descriptor)
                buildClassSerialDescriptor.element("second", serializer.bSerializer.descriptor)
                buildClassSerialDescriptor.element("third", serializer.cSerializer.descriptor)
                Unit
            }
            else -> {
                val dialog = target as SelectYearFilterDialog
                val viewModel = dialog.viewModel
                // Returns whether the selection changed. The chosen year is sent as a fragment
                // result only in that case, so an unchanged update posts nothing.
                val changed = viewModel.updateChips(useDebounce = true)
                if (changed) {
                    viewModel.setFragmentResult(SelectYearFilterOption.SELECTED, viewModel.yearState.value)
                }
                Unit
            }
        }
    }
}
