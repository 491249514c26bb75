/*
 * Describes the lifetime offer dialog, whose parcel form carries no field data. Writing stores one
 * int, and reading drops that int and returns the shared DEFAULT. Any instance, whatever its
 * title, text or buttons, therefore comes back from a parcel as DEFAULT.
 */
package app.subscription.ui

import android.os.Parcel
import android.os.Parcelable
import app.navigation3.DialogData
import app.navigation3.UiText
import app.requestkey.RequestKeyHolder

class LifetimeOfferBanner(
    title: UiText,
    text: UiText.ResText,
    positiveButton: DialogData.ButtonSpec.TextButton,
    negativeButton: DialogData.ButtonSpec.TextButton? = null,
    requestKey: RequestKeyHolder<*>? = null,
) : DialogData(title, text, positiveButton, negativeButton, requestKey = requestKey) {

    companion object {
        /**
         * Built from resource ids, with no negative button and no request key; it is the only
         * value createFromParcel can return.
         */
        @JvmField
        val DEFAULT: LifetimeOfferBanner = LifetimeOfferBanner(
            title = UiText.ResText(2131952047),
            text = UiText.ResText(2131952046),
            positiveButton = DialogData.ButtonSpec.TextButton(2131952251),
        )

        @JvmField
        val CREATOR: Parcelable.Creator<LifetimeOfferBanner> = object : Parcelable.Creator<LifetimeOfferBanner> {
            override fun createFromParcel(parcel: Parcel): LifetimeOfferBanner {
                // Reads the int that writeToParcel wrote so the parcel position stays aligned for
                // anything read after it.
                parcel.readInt()
                return DEFAULT
            }

            override fun newArray(size: Int): Array<LifetimeOfferBanner?> {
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
