package camera.permissions

import app.navigation3.DialogData
import app.navigation3.DialogData.Button.TextButton
import app.navigation3.UiText

/**
 * Shared layout for settings dialogs: permission title, settings and cancel buttons. The button
 * result goes to CameraSettingsPermission.
 */
abstract class BaseResultKeyB(resId: Int, fragmentResultKey: CameraSettingsPermission) : DialogData(
    TitleText = UiText.ResText(R.string.permission),
    MessageText = UiText.ResText(resId),
    PositiveButton = TextButton(R.string.settingsAction),
    NegativeButton = TextButton(R.string.cancel),
    ResultKey = fragmentResultKey
)
