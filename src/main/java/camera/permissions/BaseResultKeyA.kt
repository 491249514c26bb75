/*
 * Supplies the dialog shared by rationale result keys: a fixed title, OK and cancel buttons, a
 * message chosen by the subclass, and a rationale request key.
 */
package camera.permissions

import app.navigation3.DialogData
import app.navigation3.DialogData.ButtonSpec.TextButton
import app.navigation3.UiText

abstract class BaseResultKeyA(resId: Int, fragmentResultKey: CameraRationalePermission) : DialogData(
    title = UiText.ResText(R.string.sorry),
    text = UiText.ResText(resId),
    positiveButton = TextButton(R.string.okAction),
    negativeButton = TextButton(R.string.cancel),
    requestKey = fragmentResultKey
)
