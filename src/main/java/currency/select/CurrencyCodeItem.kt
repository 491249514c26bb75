/*
 * Builds the confirmation dialog for switching to a currency code by handing the title,
 * explanation text, both buttons, the code as payload and the request key to DialogData, and makes
 * it Parcelable by storing only the code.
 */
package currency.select

import android.os.Parcel
import android.os.Parcelable
import app.navigation2.UiTextResolver
import app.navigation3.DialogData
import app.navigation3.UiText

class CurrencyCodeItem(
    val currencyCode: String,
) : DialogData(
    title = UiTextResolver.resWithArgs(R.string.change_currency_alert_message, currencyCode),
    text = UiText.ResText(R.string.change_currency_explanation),
    negativeButton = DialogData.ButtonSpec.TextButton(R.string.cancel),
    positiveButton = DialogData.ButtonSpec.TextButton(R.string.change),
    payload = currencyCode,
    requestKey = ChooseNewCurrencyAlert.INSTANCE
), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only currencyCode is written, because the constructor rebuilds every dialog field from it
     * when createFromParcel reads it back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(currencyCode)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CurrencyCodeItem> = CurrencyCodeItemCreator()
    }

    class CurrencyCodeItemCreator : Parcelable.Creator<CurrencyCodeItem> {
        /**
         * The !! throws on a null string, which writeToParcel cannot produce because currencyCode
         * is non-null.
         */
        override fun createFromParcel(parcel: Parcel) = CurrencyCodeItem(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<CurrencyCodeItem>(size)
    }
}
