package app.tab

import coin.identifier.app.data.interactor.main.TabAction

sealed class TabEvent {
  /**
   * Opening without an action uses TabAction.NONE.
   */
  data class Open(
    val action: TabAction = TabAction.NONE,
  ) : TabEvent()

  /** A handled request: the tab was applied, so nothing opens again. */
  data class Action(val action: TabAction) : TabEvent()
}
