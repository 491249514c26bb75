/*
 * Describes a two-button confirmation dialog built on DialogData with the delete_all_history
 * strings and confirm and cancel buttons. Writing it to a parcel stores only a marker int. Reading
 * it back consumes that int and returns the shared DEFAULT, so any HistoryAction that passes
 * through a parcel comes back as DEFAULT, whatever values it was built with.
 */
package app.history

import android.os.Parcel
import android.os.Parcelable
import app.navigation3.DialogData
import app.navigation3.UiText
import app.requestkey.RequestKeyHolder

class HistoryAction(
    title: UiText,
    text: UiText.ResText,
    positiveButton: DialogData.ButtonSpec.TextButton,
    negativeButton: DialogData.ButtonSpec.TextButton,
    requestKeyHolder: RequestKeyHolder<*>,
) : DialogData(
    title = title,
    text = text,
    positiveButton = positiveButton,
    negativeButton = negativeButton,
    requestKey = requestKeyHolder,
) {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The int is the only thing written, so it must stay in step with the readInt in
        // ParcelCreator.
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HistoryAction> = ParcelCreator()

        @JvmField
        val DEFAULT = HistoryAction(
            title = UiText.ResText(R.string.delete_all_history_title),
            text = UiText.ResText(R.string.delete_all_history_text),
            positiveButton = DialogData.ButtonSpec.TextButton(R.string.confirm),
            negativeButton = DialogData.ButtonSpec.TextButton(R.string.cancel),
            requestKeyHolder = DeleteAllChatHistoryWarning.INSTANCE,
        )
    }

    class ParcelCreator : Parcelable.Creator<HistoryAction> {
        override fun createFromParcel(parcel: Parcel): HistoryAction {
            // Consume the marker int so the parcel position stays aligned, then hand back the
            // shared DEFAULT instance.
            parcel.readInt()
            return DEFAULT
        }

        override fun newArray(size: Int): Array<HistoryAction?> = arrayOfNulls(size)
    }
}
