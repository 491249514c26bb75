/*
 * Describes the trial offer dialog, which must have both buttons and a request key. Its parcel
 * form holds one int only, so unparcelling always yields the shared DEFAULT, whichever values the
 * written instance had.
 */
package app.subscription.ui

import android.os.Parcel
import android.os.Parcelable
import app.navigation3.DialogData
import app.navigation3.UiText
import app.requestkey.RequestKeyHolder

class TrialOfferBanner(
    title: UiText,
    text: UiText.ResText,
    positiveButton: DialogData.ButtonSpec.TextButton,
    negativeButton: DialogData.ButtonSpec.TextButton,
    requestKey: RequestKeyHolder<*>,
) : DialogData(title, text, positiveButton, negativeButton, requestKey = requestKey) {

    companion object {
        /**
         * Built from resource ids, with BillingConnectionError.INSTANCE as its request key;
         * createFromParcel returns this same object every time.
         */
        @JvmField
        val DEFAULT: TrialOfferBanner = TrialOfferBanner(
            title = UiText.ResText(2131951696),
            text = UiText.ResText(2131951695),
            positiveButton = DialogData.ButtonSpec.TextButton(2131951697),
            negativeButton = DialogData.ButtonSpec.TextButton(2131951715),
            requestKey = BillingConnectionError.INSTANCE,
        )

        @JvmField
        val CREATOR: Parcelable.Creator<TrialOfferBanner> = object : Parcelable.Creator<TrialOfferBanner> {
            override fun createFromParcel(parcel: Parcel): TrialOfferBanner {
                // Consumes the single int that writeToParcel writes and ignores its value.
                parcel.readInt()
                return DEFAULT
            }

            override fun newArray(size: Int): Array<TrialOfferBanner?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
}
