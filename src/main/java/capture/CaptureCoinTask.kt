package capture

import android.os.Parcelable
import coin.identifier.core.navigation.route.identification.CaptureCoinSource
import kotlinx.parcelize.Parcelize

/** The capture screen's task in its argument bundle: where it was opened from and an optional id. */
@Parcelize
data class CaptureCoinTask(val source: CaptureCoinSource, val id: String?) : Parcelable
