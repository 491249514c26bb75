package camera.permissions

import app.navigation3.DialogData
import app.navigation3.DialogData.Button.TextButton
import app.navigation3.UiText

/**
 * Shared layout for rationale dialogs: "sorry" title, OK and cancel buttons. The button result
 * goes to CameraRationalePermission.
 */
abstract class BaseResultKeyA(resId: Int, fragmentResultKey: CameraRationalePermission) : DialogData(
    TitleText = UiText.ResText(R.string.sorry),
    MessageText = UiText.ResText(resId),
    PositiveButton = TextButton(R.string.okAction),
    NegativeButton = TextButton(R.string.cancel),
    ResultKey = fragmentResultKey
)
