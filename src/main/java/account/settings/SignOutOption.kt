/*
 * Defines the confirm-sign-out dialog and a preset instance tied to the sign-out request key. Its
 * parcel form holds no field values: writing stores one int marker, and reading consumes that
 * marker and returns the preset. So any instance restored from a parcel is always DEFAULT,
 * whatever title, text, buttons or key it was built with.
 */
package account.settings

import android.os.Parcel
import android.os.Parcelable
import app.navigation3.DialogData
import app.navigation3.UiText
import app.requestkey.RequestKeyHolder
import coin.identifier.R

/**
 * Dialog asking the user to confirm signing out.
 */
class SignOutOption(
    title: UiText,
    text: UiText.ResText,
    positiveButton: DialogData.ButtonSpec.TextButton,
    negativeButton: DialogData.ButtonSpec.TextButton,
    requestKey: RequestKeyHolder<*>,
) : DialogData(title, text, positiveButton, negativeButton, requestKey = requestKey) {

    companion object {

        /**
         * This is the shared preset: OK confirms, Cancel dismisses, and
         * SignOutRequestKeys.SIGN_OUT routes the result.
         */
        val DEFAULT = SignOutOption(
            title = UiText.ResText(R.string.sign_out),
            text = UiText.ResText(R.string.sign_out_description),
            positiveButton = DialogData.ButtonSpec.TextButton(R.string.ok),
            negativeButton = DialogData.ButtonSpec.TextButton(R.string.cancel),
            requestKey = SignOutRequestKeys.SIGN_OUT
        )

        @JvmField
        val CREATOR: Parcelable.Creator<SignOutOption> = object : Parcelable.Creator<SignOutOption> {
            override fun createFromParcel(parcel: Parcel): SignOutOption {
                // The value is read only to keep the parcel position in step with the single
                // writeInt in writeToParcel.
                parcel.readInt()
                return SignOutOption.DEFAULT
            }

            override fun newArray(size: Int): Array<SignOutOption?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only this marker is written. Adding real fields here needs a matching read in CREATOR.
        dest.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }
}
