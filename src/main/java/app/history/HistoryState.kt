/*
 * History screen state, which is either a list of items or Idle with no data.
 */
package app.history

sealed class HistoryState {
    data class Items(val items: List<HistoryItemUi>) : HistoryState()

    data object Idle : HistoryState()
}
