package coin.identifier.app

import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.util.Base64
import androidx.room.ExperimentalRoomApi
import androidx.room.MultiInstanceInvalidationService
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.auth2.TokenCipher
import app.network.BackendHost
import backend.BackendServer
import factory.SerializableFactory
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.IvParameterSpec

/**
 * The stand-in backend for a test of the started app: the server runs, coinid.backend.url points at it, and the
 * running graph gets what it lacks under Robolectric to sign in (the Firebase Auth stand-in signs nobody in by
 * itself, and there is no AndroidKeyStore), and Room's invalidation service is connected.
 */
class SignedInBackend {
    // First: the app's start may open the database on a background thread, and a bind made before the service is
    // connected gets no binder.
    private val invalidationConnected = connectRoomInvalidationService()
    val server = BackendServer(0).start()

    init {
        System.setProperty(BackendHost.PROPERTY, server.baseUrl)
        loadKoinModules(module {
            single<TokenCipher> { PlainAesCipher() }
            single<SerializableFactory> {
                object : SerializableFactory {
                    override suspend fun create(forceRefresh: Boolean) = kotlin.Result.success("firebase-user-3")
                }
            }
        })
    }

    fun stop() {
        System.clearProperty(BackendHost.PROPERTY)
        server.stop()
    }
}

/**
 * Room's multi-instance invalidation binds its service when the database opens; Robolectric connects a bound service
 * only to a binder it is given, so the service runs in the test's process as it would in the app's.
 */
@OptIn(ExperimentalRoomApi::class)
fun connectRoomInvalidationService() {
    val app = RuntimeEnvironment.getApplication()
    val invalidation = Robolectric.setupService(MultiInstanceInvalidationService::class.java)
    shadowOf(app).setComponentNameAndServiceForBindService(
        ComponentName(app, MultiInstanceInvalidationService::class.java), invalidation.onBind(Intent()),
    )
}

/** AES/CBC with an in-memory key, standing in for the Android Keystore. */
class PlainAesCipher : TokenCipher {
    private val key = KeyGenerator.getInstance("AES").apply { init(128) }.generateKey()

    override fun encrypt(keyAlias: String, data: String): TokenCipher.EncryptedData {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(Cipher.ENCRYPT_MODE, key) }
        return TokenCipher.EncryptedData(
            Base64.encodeToString(cipher.doFinal(data.toByteArray()), Base64.NO_WRAP),
            Base64.encodeToString(cipher.iv, Base64.NO_WRAP),
        )
    }

    override fun decrypt(encryptedData: String, iv: String): String? {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(Base64.decode(iv, Base64.NO_WRAP)))
        return String(cipher.doFinal(Base64.decode(encryptedData, Base64.NO_WRAP)))
    }

    override fun deleteKey(keyAlias: String) = Unit
}

/**
 * Lets WorkManager run the unique work [name] until it finishes (or 10 s pass); its last WorkInfo. The app's
 * work waits for a connected network: Robolectric's ConnectivityManager reports one only when told, so the
 * device's network is announced to the callbacks that WorkManager registers.
 */
fun WorkManager.awaitUniqueWork(name: String): WorkInfo? {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    val internet = ShadowNetworkCapabilities.newInstance().also {
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }
    var info: WorkInfo? = null
    val deadline = System.currentTimeMillis() + 10_000
    while (info?.state?.isFinished != true && System.currentTimeMillis() < deadline) {
        // WorkManager posts work that is due a moment later to the main looper with a delay: let its clock move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, internet) }
        Thread.sleep(20)
        info = getWorkInfosForUniqueWork(name).get().lastOrNull()
    }
    return info
}
