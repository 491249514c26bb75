package premium

import app.requestkey.RequestKeyHolder

/** The answer of the "unlock with premium" dialog (app.coininfo.CoinUserDefaultState). */
object UnlockGoPremiumDialogResult : RequestKeyHolder<Unit>("UnlockGoPremiumDialogResult")
