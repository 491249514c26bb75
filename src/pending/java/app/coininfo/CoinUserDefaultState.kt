/*
 * Holds the fixed texts, buttons and request key of the add-to-collection dialog. It parcels only
 * one marker int, and createFromParcel always returns DEFAULT. Any instance restored from a parcel
 * therefore becomes DEFAULT, whatever values it was built with.
 */
package app.coininfo

import android.os.Parcel
import android.os.Parcelable
import app.navigation3.DialogData
import app.navigation3.DialogData.ButtonSpec
import app.navigation3.UiText
import app.requestkey.RequestKeyHolder

class CoinUserDefaultState(
    title: UiText,
    text: UiText.ResText,
    positiveButton: ButtonSpec.TextButton,
    negativeButton: ButtonSpec.TextButton,
    requestKey: RequestKeyHolder<*>,
): DialogData(
    title = title,
    text = text,
    positiveButton = positiveButton,
    negativeButton = negativeButton,
    requestKey = requestKey,
) {
    companion object {
        /**
         * This is the one preset instance; its request key is OnFreeTrialClicked.
         */
        val DEFAULT = CoinUserDefaultState(
            title = UiText.ResText(R.string.coin_user_default_title_add_to_collection),
            text = UiText.ResText(R.string.coin_user_default_message_add_to_collection),
            positiveButton = ButtonSpec.TextButton(R.string.coin_user_default_positive_add_to_collection),
            negativeButton = ButtonSpec.TextButton(R.string.coin_user_default_negative_add_to_collection),
            requestKey = OnFreeTrialClicked,
        )

        @JvmField
        val CREATOR = object: Parcelable.Creator<CoinUserDefaultState> {
            override fun createFromParcel(parcel: Parcel): CoinUserDefaultState {
                // The marker int is read only to move past what writeToParcel wrote; its value is
                // ignored.
                parcel.readInt()
                return DEFAULT
            }

            override fun newArray(size: Int): Array<CoinUserDefaultState?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only this marker is written, so none of the constructor arguments survive parcelling.
        dest.writeInt(1)
    }
}
