/*
 * Turns a UiText into displayable text for a context, with one branch per subtype. Formatted
 * resources resolve any nested UiText arguments recursively before formatting. Small factories
 * build UiText values, and the object forwards to the top-level functions.
 */
package app.navigation2

import android.content.Context
import android.text.format.DateUtils
import androidx.appcompat.app.AppCompatDelegate
import app.navigation3.UiText
import java.util.Locale

fun UiText.resolve(context: Context): CharSequence = when (this) {

    is UiText.Empty        -> ""

    is UiText.StringText   -> text

    is UiText.ResText      -> context.getText(resId)

    is UiText.PluralResWithValue -> {
        // A zeroResId of 0 means there is no dedicated zero string. For example, value 0 with
        // zeroResId set uses that string, while value 0 without it goes to the plurals.
        if (value == 0 && zeroResId != 0) {
            context.getString(zeroResId, value)
        } else {
            val args = arrayOf(value)
            // With no configuration locale, the quantity lookup is skipped. The default and app
            // locales are logged, and the zero string is returned instead.
            if (context.resources.configuration.locales.isEmpty) {
                val defaultLocale = Locale.getDefault()
                val appLocale = AppCompatDelegate.getApplicationLocales()[0]
                timber.log.Timber.tag("Plurals").e(IllegalStateException("Configuration.locales is empty. defaultLocale=$defaultLocale getApplicationLocales=$appLocale quantity=$value args=${args.asList()}"))
                context.resources.getString(zeroResId)
            } else {
                // The count both chooses the plural form and fills the format placeholder.
                context.resources.getQuantityString(resId, value, *args)
            }
        }
    }

    is UiText.ResFormatted -> {
        // Nested UiText arguments are resolved first
        val resolved = args.map { arg -> if (arg is UiText) arg.resolve(context) else arg }
        context.getString(resId, *resolved.toTypedArray())
    }

    is UiText.DateText -> {
        formatDate(date, context, alwaysShowYear)
    }

    is UiText.TimeText ->
        // Time only, e.g. "07:21"
        DateUtils.formatDateTime(
            context,
            time.time,
            DateUtils.FORMAT_SHOW_TIME
        )
}

/*──────────────────────────────────────────────────────────
  Convenience helpers.
──────────────────────────────────────────────────────────*/
fun resWithArgs(resId: Int, vararg args: Any?): UiText.ResFormatted =
    UiText.ResFormatted(resId, args.toList())

/**
 * Null and empty both map to Empty, so either one resolves to "".
 */
fun ofNullableText(value: String?): UiText =
    if (value.isNullOrEmpty()) UiText.Empty else UiText.StringText(value)

/** The same helpers for callers that name the resolver. */
object UiTextResolver {
    fun resolve(text: UiText, context: Context): CharSequence = text.resolve(context)

    // The spread passes the varargs on as separate arguments; without it the whole array would
    // become one argument.
    fun resWithArgs(resId: Int, vararg args: Any?): UiText.ResFormatted = app.navigation2.resWithArgs(resId, *args)

    fun ofNullableText(text: String?): UiText = app.navigation2.ofNullableText(text)
}
