package gallery.ui

import android.app.Application
import android.graphics.drawable.LayerDrawable
import android.os.Looper
import android.widget.FrameLayout
import app.navigation3.ImageSource
import coin.identifier.app.endAppStart
import org.junit.After
import org.junit.Assert.assertTrue
import org.koin.core.context.startKoin
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A gallery page shows its image in a zoomable PhotoView, laid over the light-grey placeholder. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GalleryImagesAdapterTest {

    @After
    fun tearDown() = endAppStart()

    @Test
    fun `a gallery page shows its image over the placeholder colour`() {
        val app: Application = RuntimeEnvironment.getApplication()
        app.setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        // Glide takes the app's module, which reads the app's Koin graph (here an empty one: Glide's own loaders).
        startKoin { }
        val adapter = GalleryImagesAdapter()
        adapter.submitList(listOf(ImageSource.Res(android.R.drawable.ic_menu_camera)))
        shadowOf(Looper.getMainLooper()).idle()

        val holder = adapter.onCreateViewHolder(FrameLayout(app), 0)
        // Glide waits for the view's size, as a laid-out page has it.
        holder.binding.root.layout(0, 0, 200, 200)
        adapter.onBindViewHolder(holder, 0)
        val deadline = System.currentTimeMillis() + 10_000
        while (holder.binding.root.drawable !is LayerDrawable && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertTrue(holder.binding.root.drawable is LayerDrawable)
    }
}
