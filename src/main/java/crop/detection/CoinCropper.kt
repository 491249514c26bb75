package crop.detection

import android.graphics.Rect

/** Finds the square region of the coin in a photo; null when none is found and the whole photo is used. */
interface CoinCropper {
    suspend fun crop(path: String): Rect?
}
