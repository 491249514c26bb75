package app.navigation3

import android.os.Parcelable
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue
import java.util.Date

/**
 * Text for the UI that a view model can hold without a Context: plain text, a string resource, a
 * plural, a formatted resource or a date. app.navigation2.resolve turns it into the shown text.
 */
sealed class UiText : Parcelable {
    @Parcelize
    data object Empty : UiText()

    @Parcelize
    data class StringText(val text: String) : UiText()

    @Parcelize
    data class ResText(@param:StringRes val resId: Int) : UiText()

    /** [value] picks the plural form and is its format argument; 0 shows [zeroResId] when set. */
    @Parcelize
    data class PluralResWithValue(
        @param:PluralsRes val resId: Int,
        @param:StringRes val zeroResId: Int,
        val value: Int,
    ) : UiText()

    /** Arguments that are UiText are resolved first. */
    @Parcelize
    data class ResFormatted(@param:StringRes val resId: Int, val args: @RawValue List<Any?>) : UiText()

    @Parcelize
    data class DateText(val date: Date, val alwaysShowYear: Boolean) : UiText()

    @Parcelize
    data class TimeText(val time: Date) : UiText()
}
