package flag.bitmap

import android.graphics.Bitmap

/** Cuts a country's flag out of the flag strip asset; [x], [y] are the flag's offset in the strip. */
interface CountryFlagBitmapLoader {
    fun loadFlagBitmap(x: Int, y: Int, onSuccess: (Bitmap) -> Unit)
}
