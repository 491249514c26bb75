package history

import app.history.HistoryItemUi

/** A tap on a chat of the history list. */
typealias ItemClickReference = (HistoryItemUi) -> Unit

/** A chat of the history list swiped away. */
typealias ResultMapper = (HistoryItemUi) -> Unit
