/*
 * Maps each recognition error kind to the three resource ids its page shows. A caller picks one of
 * the seven constants and reads imageRes, titleRes and descriptionRes from it; the enum holds no
 * other state or behaviour.
 */
package coin.identifier.features.identification.ui.result

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import coin.identifier.features.identification.ui.R

/** The result screen's error page for a photo the recognition refused: its picture, title and explanation. */
enum class RecognitionErrorUi(
    @DrawableRes val imageRes: Int,
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int,
) {
    /**
     * Every constant passes the same ic_recognition_error drawable, so the pages differ only in
     * their title and description strings; giving one kind its own picture means changing its
     * first argument here.
     */
    BRIGHT(R.drawable.ic_recognition_error, R.string.recognition_error_bright_title, R.string.recognition_error_bright_description),
    DARK(R.drawable.ic_recognition_error, R.string.recognition_error_dark_title, R.string.recognition_error_dark_description),
    SMALL(R.drawable.ic_recognition_error, R.string.recognition_error_small_title, R.string.recognition_error_small_description),
    NOT_A_COIN(R.drawable.ic_recognition_error, R.string.recognition_error_not_a_coin_title, R.string.recognition_error_not_a_coin_description),
    BLUR(R.drawable.ic_recognition_error, R.string.recognition_error_blur_title, R.string.recognition_error_blur_description),
    TOO_MUCH_COINS(R.drawable.ic_recognition_error, R.string.recognition_error_too_much_coins_title, R.string.recognition_error_too_much_coins_description),
    MEDAL(R.drawable.ic_recognition_error, R.string.recognition_error_medal_title, R.string.recognition_error_medal_description),
}
