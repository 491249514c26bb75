package updateroutes

import app.requestkey.NavigationRoute
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The soft update dialog (AppUpdateBottomSheetDialogFragment); its serial name as app.database.entity.LazyValueFactory gives it. */
@Serializable
@SerialName("coin.identifier.core.navigation.route.app_update.AppUpdateDialogRoute")
data object AppUpdateDialogRoute : NavigationRoute
