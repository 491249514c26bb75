/*
 * Defines one tab event, Open, whose action defaults to NONE.
 */
package app.tab

import coin.identifier.app.data.interactor.main.TabAction

sealed class TabEvent {
  data class Open(
    val action: TabAction = TabAction.NONE,
  ) : TabEvent()
}
