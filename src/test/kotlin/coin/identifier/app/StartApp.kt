package coin.identifier.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.onboarding.data.OnboardingFirstLaunchRepository
import coin.identifier.app.view.activity.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import java.io.File
import java.time.Duration
import kotlin.math.abs

/**
 * The start command (README): `mvn -B test -Dtest=StartApp [-Dstart.launch=next] [-Dstart.uri=<link>]`.
 * Starts the stand-in backend and the app as a device does: CoinIDApplication from the manifest, then the activity
 * that the manifest gives the launcher intent (or, with start.uri, the VIEW intent of that link: the manifest's
 * deep-link filters pick the activity). It waits until the splash screen has gone and a screen is shown, then
 * writes what the screen shows under target/start/: <name>.txt (the screen's route and its view tree) and
 * <name>.png (drawn with Robolectric's native graphics). start.launch=next starts as a later launch does: the
 * onboarding is stored as shown, as the first launch's onboarding leaves it. start.name names the files
 * (default: first-launch, next-launch or deep-link).
 */
@RunWith(ManifestAppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class StartApp {
    private lateinit var backend: SignedInBackend

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    @Test
    fun start() {
        backend = SignedInBackend()
        val next = System.getProperty("start.launch") == "next"
        val uri = System.getProperty("start.uri")?.takeIf { it.isNotBlank() }
        if (next) runBlocking { GlobalContext.get().get<OnboardingFirstLaunchRepository>().setOnboardingShown() }
        val name = System.getProperty("start.name") ?: when {
            uri != null -> "deep-link"
            next -> "next-launch"
            else -> "first-launch"
        }
        val screen = startFromManifest(uri)
        val out = File("target/start").apply { mkdirs() }
        File(out, "$name.txt").writeText(screen.text)
        File(out, "$name.png").outputStream().use { screen.png.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("StartApp: ${screen.route} -> ${File(out, "$name.txt").absolutePath}, ${File(out, "$name.png").absolutePath}")
    }
}

/** What a started screen shows: the current route's label, its view tree as text and its picture. */
class StartedScreen(val activity: MainActivity, val route: String, val text: String, val png: Bitmap)

/**
 * Starts MainActivity through the manifest: the launcher intent (or a VIEW intent of [uri]) is resolved by the
 * package manager, the activity is created, started and resumed, and the main looper runs until the splash is gone
 * and the navigation graph shows a destination whose view is laid out (or [timeoutMillis] pass).
 */
fun startFromManifest(uri: String?, timeoutMillis: Long = 20_000): StartedScreen {
    val app = RuntimeEnvironment.getApplication()
    val intent = if (uri == null) {
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
    } else {
        Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName)
    }
    val resolved = app.packageManager.resolveActivity(intent, 0)
        ?: error("The manifest has no activity for $intent")
    intent.setClassName(resolved.activityInfo.packageName, resolved.activityInfo.name)
    @Suppress("UNCHECKED_CAST")
    val controller = Robolectric.buildActivity(Class.forName(resolved.activityInfo.name) as Class<Activity>, intent)
        as ActivityController<MainActivity>
    controller.setup()
    val activity = controller.get()
    launched[activity] = controller
    awaitScreen(activity, timeoutMillis)
    return StartedScreen(activity, currentRoute(activity), describe(activity), draw(activity))
}

/** Runs the main looper (its clock moving) until [activity] shows a laid-out destination, or [timeoutMillis] pass. */
fun awaitScreen(activity: MainActivity, timeoutMillis: Long = 20_000, done: () -> Boolean = { true }) {
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        val splashGone = activity.splashViewModel.startupState.value
        val shown = runCatching { activity.navController.currentDestination }.getOrNull() != null &&
            (activity as FragmentActivity).supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .any { it.view?.isLaidOut == true }
        if (splashGone && shown && done()) return
        Thread.sleep(10)
    }
}

fun currentRoute(activity: MainActivity): String =
    runCatching { activity.navController.currentDestination?.label?.toString() }.getOrNull() ?: "(none)"

/** The screen's route and the view tree of the activity's window: class, id, text and size of each shown view. */
fun describe(activity: MainActivity): String = buildString {
    appendLine("route: ${currentRoute(activity)}")
    appendLine("back stack: " + activity.navController.currentBackStack.value.mapNotNull { it.destination.label }.joinToString(" / "))
    fun walk(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        append("  ".repeat(depth)).append(view.javaClass.simpleName)
        if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()?.let { append(" #").append(it) }
        if (view is TextView && !view.text.isNullOrEmpty()) append(" \"").append(view.text).append('"')
        view.contentDescription?.let { append(" [").append(it).append(']') }
        append(" (").append(view.width).append('x').append(view.height).append(')')
        appendLine()
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), depth + 1)
    }
    walk(activity.window.decorView, 0)
}

/** The activity's window drawn into a bitmap (with @GraphicsMode(NATIVE), real pixels). */
fun draw(activity: MainActivity): Bitmap {
    val decor = activity.window.decorView
    val metrics = activity.resources.displayMetrics
    if (decor.width == 0 || decor.height == 0) {
        decor.measure(
            View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY),
        )
        decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
    }
    return Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888).also { decor.draw(Canvas(it)) }
}

/** The Play store as a test's start meets it: no newer version, answered at once (Play's own test double). */
@Implements(AppUpdateManagerFactory::class)
class StoreWithoutUpdate {
    companion object {
        @JvmStatic
        @Implementation
        fun create(context: Context): AppUpdateManager = FakeAppUpdateManager(context)
    }
}

private val launched = java.util.WeakHashMap<MainActivity, ActivityController<MainActivity>>()

/** Leaves the app as a user does before a later launch: [activity] is paused, stopped and destroyed. */
fun MainActivity.leave() {
    launched.remove(this)?.pause()?.stop()?.destroy()
}

/** True when this view shows a picture (a layered one's top layer) whose middle has [color], give or take a JPEG's error. */
fun ImageView.shows(color: Int): Boolean {
    var shown = drawable
    while (shown is LayerDrawable) shown = shown.getDrawable(shown.numberOfLayers - 1)
    val bitmap = (shown as? BitmapDrawable)?.bitmap ?: return false
    val middle = bitmap.getPixel(bitmap.width / 2, bitmap.height / 2)
    return listOf(Color::red, Color::green, Color::blue).all { abs(it(middle) - it(color)) < 40 }
}

/** A later launch from the launcher (the onboarding stored as shown): MainActivity on its main screen. */
fun startMain(): MainActivity {
    runBlocking { GlobalContext.get().get<OnboardingFirstLaunchRepository>().setOnboardingShown() }
    return startFromManifest(uri = null).activity.also { awaitUntil { it.shownScreen()?.view?.isLaidOut == true } }
}

/** The screen that MainActivity's graph shows now. */
fun MainActivity.shownScreen(): androidx.fragment.app.Fragment? =
    (this as FragmentActivity).supportFragmentManager.findFragmentById(R.id.fragment_container)?.childFragmentManager?.primaryNavigationFragment

/** The alert dialog that this fragment's children (a navigation host's dialogs) show, if any. */
fun androidx.fragment.app.Fragment.shownAlert(): androidx.appcompat.app.AlertDialog? =
    childFragmentManager.fragments.firstNotNullOfOrNull { (it as? androidx.fragment.app.DialogFragment)?.dialog as? androidx.appcompat.app.AlertDialog }

/** The main screen's tab host (its own NavHost with the Home and My coins tabs). */
fun MainActivity.tabHost(): androidx.navigation.fragment.NavHostFragment? =
    shownScreen()?.childFragmentManager?.findFragmentById(R.id.navHostFragment) as? androidx.navigation.fragment.NavHostFragment

/** The rows of My coins' explore page, laid out as on a tall phone (none while the page is not shown). */
fun MainActivity.exploreRows(): List<TextView> {
    val list = tabHost()?.childFragmentManager?.primaryNavigationFragment?.childFragmentManager?.fragments
        ?.filterIsInstance<app.explore3.ExploreTabFragment>()?.firstOrNull()?.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.list) ?: return emptyList()
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 8000)
    return (0 until list.childCount).mapNotNull { list.getChildAt(it) as? TextView }
}

/** Runs the main looper with its clock moving until [done] holds, or 10 s pass. */
fun awaitUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}

/** The app's remote config defaults (res/xml/remote_config_defaults.xml) with a test's [overrides] (setDefaultsAsync replaces them all). */
fun appRemoteConfigDefaults(vararg overrides: Pair<String, Any>): Map<String, Any> {
    val parser = RuntimeEnvironment.getApplication().resources.getXml(R.xml.remote_config_defaults)
    val values = mutableMapOf<String, Any>()
    var key: String? = null
    var tag: String? = null
    while (parser.next() != org.xmlpull.v1.XmlPullParser.END_DOCUMENT) when (parser.eventType) {
        org.xmlpull.v1.XmlPullParser.START_TAG -> tag = parser.name
        org.xmlpull.v1.XmlPullParser.TEXT -> if (tag == "key") key = parser.text else if (tag == "value") values[key!!] = parser.text
        else -> tag = null
    }
    return values + overrides
}
