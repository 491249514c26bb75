/*
 * Checks a DecimalInputFilter on a Robolectric EditText by typing characters one at a time and by
 * deleting ranges, then reading back the text. The filter drops each typed character that would
 * break the limit and keeps the rest, and it undoes any deletion that would leave an invalid
 * value.
 */
package app.input

import android.app.Application
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The market value field of a coin's user data keeps at most 9 integer and 2 decimal digits. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DecimalInputFilterTest {

    /**
     * JUnit 4 makes a new test instance for each test method, so each test gets its own field with
     * a fresh filtered field.
     */
    private val input = EditText(RuntimeEnvironment.getApplication()).apply {
        filters = arrayOf(DecimalInputFilter())
    }

    @Test
    fun typedValueKeepsTwoDecimalsAndNineDigits() {
        "12,345".forEach { input.text.append(it) }
        // The comma is accepted as the separator, and the final '5' would be a third decimal, so
        // it is dropped.
        assertEquals("12,34", input.text.toString())

        input.setText("")
        "1234567890".forEach { input.text.append(it) }
        // The tenth digit, '0', would be a tenth integer digit, so it is dropped.
        assertEquals("123456789", input.text.toString())
    }

    @Test
    fun deletionThatLeavesAnInvalidValueIsUndone() {
        input.setText("123456789.5")
        // Removing the '.' would leave "1234567895", which has ten integer digits, so the text is
        // restored.
        input.text.delete(9, 10)
        assertEquals("123456789.5", input.text.toString())

        input.text.delete(10, 11)
        // A trailing separator with no decimals is accepted.
        assertEquals("123456789.", input.text.toString())
    }
}
