/*
 * Encodes each ImageSource kind and parses the result back with ImageSourceParser, which must give
 * an equal value. It also checks that null, empty or unrecognised text parses to NoImage.
 */
package app.navigation3

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Gallery routes carry their images as encoded strings that must parse back to the same source. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageSourceTest {

    @Test
    fun everyKindRoundTripsThroughItsEncodedForm() {
        // The spaces in the path and the query characters in the URL must come through encode and
        // parse unchanged.
        listOf(
            ImageSource.Local("/data/user photos/a b.jpg"),
            ImageSource.Remote("https://images.example/coin?id=1&side=obverse"),
            ImageSource.ComplexRemote("coins/12/obverse.webp"),
            ImageSource.Res(2131230850),
            ImageSource.NoImage,
        ).forEach { source ->
            assertEquals(source, ImageSource.ImageSourceParser.parse(source.encode()))
        }
    }

    @Test
    fun emptyOrUnknownTextIsNoImage() {
        assertEquals(ImageSource.NoImage, ImageSource.ImageSourceParser.parse(null))
        assertEquals(ImageSource.NoImage, ImageSource.ImageSourceParser.parse(""))
        // Text that matches no kind's encoding gives NoImage rather than an error.
        assertEquals(ImageSource.NoImage, ImageSource.ImageSourceParser.parse("Gallery-1"))
    }
}
