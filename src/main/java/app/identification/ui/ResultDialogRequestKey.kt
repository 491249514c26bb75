package app.identification.ui

import app.requestkey.RequestKeyHolder

/** Result of the result screen's "still recognizing" dialog (ResultLoadingState). */
internal object ResultDialogRequestKey : RequestKeyHolder<Unit>("ResultDialogRequestKey")
