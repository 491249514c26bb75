package units

import app.requestkey.RequestKeyHolder

/** The currency picker's result: the code of the currency chosen (read by the account screen). */
object CurrencyResultKey : RequestKeyHolder<String>("CurrencyResultKey")
