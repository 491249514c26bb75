/*
 * Describes the recognition-timeout dialog, which cannot be cancelled, has a results button and a
 * cancel button, and uses ResultDialogRequestKey as its request-key holder. Its Parcelable form
 * keeps no fields: writing stores a single marker int, and reading consumes it and returns the
 * shared LOADING instance, so only that one dialog survives parcelling.
 */
package app.identification.ui

import android.os.Parcel
import android.os.Parcelable
import app.requestkey.RequestKeyHolder
import app.navigation3.DialogData
import app.navigation3.DialogData.ButtonSpec
import app.navigation3.DialogData.ButtonSpec.TextButton
import app.navigation3.UiText
import app.navigation3.UiText.ResText
import coin.identifier.R

internal class ResultLoadingState(
    title: UiText,
    text: ResText,
    positiveButton: TextButton,
    negativeButton: ButtonSpec?,
    cancelable: Boolean,
    initialState: RequestKeyHolder<*>
) : DialogData(title, text, positiveButton, negativeButton, cancelable, initialState) {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only a marker is written; the title, text, buttons and request key are not stored.
        dest.writeInt(1)
    }

    companion object {
        val LOADING = ResultLoadingState(
            title = ResText(R.string.recognize_alert_timeout_title),
            text = ResText(R.string.recognize_alert_timeout_message),
            positiveButton = TextButton(R.string.recognize_alert_timeout_action_results),
            negativeButton = TextButton(R.string.common_cancel),
            cancelable = false,
            initialState = ResultDialogRequestKey
        )

        @JvmField
        val CREATOR: Parcelable.Creator<ResultLoadingState> =
            object : Parcelable.Creator<ResultLoadingState> {
                override fun createFromParcel(source: Parcel): ResultLoadingState {
                    // The marker is read so the parcel position stays in step with writeToParcel;
                    // its value is not checked.
                    source.readInt()
                    return LOADING
                }

                override fun newArray(size: Int): Array<ResultLoadingState?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
