/*
 * Supplies the dialog shared by settings result keys: a permission title, a settings button plus
 * cancel, a message chosen by the subclass, and a settings request key.
 */
package camera.permissions

import app.navigation3.DialogData
import app.navigation3.DialogData.ButtonSpec.TextButton
import app.navigation3.UiText

abstract class BaseResultKeyB(resId: Int, fragmentResultKey: CameraSettingsPermission) : DialogData(
    title = UiText.ResText(R.string.permission),
    text = UiText.ResText(resId),
    positiveButton = TextButton(R.string.settingsAction),
    negativeButton = TextButton(R.string.cancel),
    requestKey = fragmentResultKey
)
