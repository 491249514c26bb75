package coin.identifier.app

import androidx.startup.AppInitializer
import androidx.work.impl.WorkManagerImpl
import java.lang.reflect.Method
import news.NewsService
import org.koin.core.context.stopKoin
import timber.log.Timber
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox

/**
 * Robolectric, but starting the app as a device does: the manifest's content providers (androidx.startup's
 * InitializationProvider with KoinGraphInitializer and TimberInitializer) are installed before
 * Application.onCreate. Robolectric leaves them out unless its test environment is told otherwise; the
 * environment is shared with other test classes, so the setting is put back after each test. Each test is a new
 * process for the app: FirebaseApp's instances (kept in a static map of the sandbox) are cleared before it starts,
 * so that FirebaseInitProvider starts Firebase for this test's Application.
 */
class ManifestAppRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    private var environment: Any? = null

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        environment = (sandbox as AndroidSandbox).testEnvironment
        installContentProviders(true)
        sandbox.robolectricClassLoader.loadClass("com.google.firebase.FirebaseApp").getMethod("clearInstancesForTest").invoke(null)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    override fun finallyAfterTest(method: FrameworkMethod) {
        try {
            super.finallyAfterTest(method)
        } finally {
            installContentProviders(false)
        }
    }

    private fun installContentProviders(install: Boolean) {
        val env = environment ?: return
        env.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(env, install)
    }
}

/** Undoes what the app's start left in the process, for the next test's start (call it @After). */
fun endAppStart() {
    // Glide is made again for the next test's Application (its client points at this test's stand-in). The old one
    // finishes the loads it has running: tearing it down would reject their callbacks on OkHttp's threads.
    com.bumptech.glide.Glide::class.java.getDeclaredField("glide").apply { isAccessible = true }.let { glide ->
        (glide.get(null) as com.bumptech.glide.Glide?)?.clearMemory()
        glide.set(null, null)
    }
    // The next test's Application starts Koin and the SN engine again.
    stopKoin()
    NewsService.instance = null
    Timber.uprootAll()
    // androidx.startup remembers what it ran in a process-wide singleton; the next test is a new process.
    AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    // So does WorkManager, whose instance watches the network of this test's Application.
    for (field in listOf("sDefaultInstance", "sDelegatedInstance")) {
        WorkManagerImpl::class.java.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
    }
}
