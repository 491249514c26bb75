/*
 * Starts the app's Koin graph from the manifest through ManifestAppRunner and reads LangRepository
 * from GlobalContext. One test collects the repository's language flow while the app locale is
 * changed through AppCompat. It then stops Koin and builds the graph again, to check that the
 * choice outlives the first repository instance. The other two tests set the device locale through
 * Robolectric qualifiers and read the first value. endAppStart runs after every test.
 */
package app.auth3

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import coin.identifier.app.ManifestAppRunner
import coin.identifier.app.endAppStart
import coin.identifier.app.di.KoinGraphInitializer
import coin.identifier.core.data.model.Lang
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import repository.LangRepository

/**
 * The app's language as the graph started from the manifest gives it: the language chosen for the app (kept by
 * the system's LocaleManager, read through AppCompat while an AppCompat activity such as MainActivity is alive),
 * else the device's.
 */
@RunWith(ManifestAppRunner::class)
class AppLanguageTest {

    @After
    fun tearDown() = endAppStart()

    @Test
    fun `the language chosen for the app is observed on the next start check and survives a restart`() {
        // Keeps an AppCompat activity alive while the app locale is set and read; it is destroyed
        // only at the end of the test.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val repository = GlobalContext.get().get<LangRepository>()
        val seen = mutableListOf<Lang>()
        // Dispatchers.Unconfined starts the collector at once on this thread, so the value the
        // flow already holds (EN) is recorded first and each later emission lands in seen
        // synchronously.
        val observer = CoroutineScope(Dispatchers.Unconfined).launch { repository.getLangFlow().collect { seen += it } }

        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("de"))
        repository.updateLang() // MainActivity.onStart
        repository.updateLang() // no change: no emission
        assertEquals(listOf(Lang.EN, Lang.DE), seen)
        observer.cancel()

        // Stopping Koin drops the old graph. Creating it again from the Application yields a new
        // LangRepository, and assertNotSame confirms that, so the DE read after it cannot come
        // from the old instance.
        stopKoin()
        KoinGraphInitializer().create(RuntimeEnvironment.getApplication() as Application)
        val afterRestart = GlobalContext.get().get<LangRepository>()
        assertNotSame(repository, afterRestart)
        assertEquals(Lang.DE, afterRestart.getLangFlow().value)
        activity.destroy()
    }

    @Config(qualifiers = "zh-rTW")
    @Test
    fun `on a first start without a chosen language the device's is taken, Chinese by its region`() {
        // The zh-rTW qualifier gives language zh with region TW, and the region is what makes the
        // expected value ZH_TW.
        assertEquals(Lang.ZH_TW, GlobalContext.get().get<LangRepository>().getLangFlow().value)
    }

    @Config(qualifiers = "ja")
    @Test
    fun `a device language the app has no content for falls back to English`() {
        assertEquals(Lang.EN, GlobalContext.get().get<LangRepository>().getLangFlow().value)
    }
}
