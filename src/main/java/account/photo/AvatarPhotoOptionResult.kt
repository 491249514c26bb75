package account.photo

import app.navigation2.sendResult
import app.requestkey.RequestKeyHolder
import base.BaseBottomSheetFragment
import android.view.View
import coin.identifier.features.account.ui.photo.AvatarPhotoOption

/** The avatar options dialog's result: the option picked (read by the profile screen, which names it PhotoResultKey.AVATAR_PHOTO). */
object AvatarPhotoOptionResult : RequestKeyHolder<AvatarPhotoOption>("AvatarPhotoOptionResult")

/** A tap on [view] hands [value] back under [resultKey] and closes the sheet. */
fun <T> BaseBottomSheetFragment.setResultOnClick(view: View, resultKey: RequestKeyHolder<T>, value: T) {
    view.setOnClickListener {
        sendResult(resultKey, value)
        dismiss()
    }
}
