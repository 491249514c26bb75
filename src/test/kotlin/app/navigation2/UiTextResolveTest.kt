/*
 * Resolves UiText values against the test application's resources and compares the strings they
 * produce. It covers plurals that carry an optional zero text and formatted strings whose
 * arguments are UiText values themselves.
 */
package app.navigation2

import android.app.Application
import org.robolectric.RuntimeEnvironment
import app.navigation3.UiText
import coin.identifier.core.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** How a view model's UiText becomes the text a screen shows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UiTextResolveTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun zeroShowsItsOwnTextOnlyWhenThePluralHasOne() {
        val empty = R.string.coin_collection_selection_empty_title
        // When the count is 0 and a zero text id is given, that string replaces the plural form.
        assertEquals("No collections yet", UiText.PluralResWithValue(R.plurals.coins_count_format, empty, 0).resolve(context).toString())
        // Without a zero text, 0 takes the plural rules' form like any other count.
        assertEquals("0 coins", UiText.PluralResWithValue(R.plurals.coins_count_format, 0, 0).resolve(context).toString())
        // A zero text only matters at 0, so a count of 1 still takes the plural's singular form.
        assertEquals("1 coin", UiText.PluralResWithValue(R.plurals.coins_count_format, empty, 1).resolve(context).toString())
    }

    @Test
    fun formattedTextResolvesItsUiTextArgumentsFirst() {
        // This argument resolves to "8.1 g" before the pattern is formatted, which gives "Choose
        // 8.1 g".
        val weight = resWithArgs(R.string.gram, "8.1")
        assertEquals("Choose 8.1 g", resWithArgs(R.string.currency_pattern_choose, weight).resolve(context).toString())
        // A null text argument adds nothing after the pattern's fixed part.
        assertEquals("Choose ", resWithArgs(R.string.currency_pattern_choose, ofNullableText(null)).resolve(context).toString())
    }
}
