package crop.detection

import android.content.Context
import android.graphics.Rect
import android.net.Uri
import com.google.android.gms.common.internal.Preconditions
import com.google.mlkit.common.sdkinternal.i_2
import kotlinx.coroutines.tasks.await
import java.io.File
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.time.DurationUnit
import kotlin.time.measureTimedValue

class MlKitCoinCropper(
    private val context: Context
) : CoinCropper {

    private val detector: Qc.b_2

    init {
        val options: Rc.a_2 = Rc.a_2(
            Rc.a_2.a_3()
                .apply {
                    a = 2
                }
        )

        // detector client is created through the ML Kit component registry
        Preconditions.checkNotNull(options, "options cannot be null")
        val creatorClass = com.google.mlkit.vision.common.internal.a_2::class.java
        // The registry lookup is serialized on the class object, so concurrent constructions share
        // one lock.
        val creator = synchronized(creatorClass) {
            i_2.c().a(creatorClass)
        }
        // Throws if the registry has no entry for Rc.a_2; since this runs in init, construction
        // fails.
        detector = (Preconditions.checkNotNull(creator.a.get(Rc.a_2::class.java) as gc.b_2<*>).get()
                as com.google.mlkit.vision.common.internal.a_2.a_3).a(options)
    }

    // square around the center of the rect, sized by its longer side
    private fun Rect.expandToSquare(): Rect {
        // For example, a 100x60 rect at (0,0) gives halfSize 50 and Rect(0,-20,100,80), which may
        // go past the image edges.
        val halfSize = (max(width(), height()) / 2.0).roundToInt()
        return Rect(
            centerX() - halfSize,
            centerY() - halfSize,
            centerX() + halfSize,
            centerY() + halfSize
        )
    }

    override suspend fun crop(path: String): Rect? {
        // Any failure reading the file or detecting is logged and yields null.
        return kotlin.runCatching {
            val (results, duration) = measureTimedValue {
                val inputImage = Oc.a_2.a(context, Uri.fromFile(File(path)))
                detector.Q(inputImage).await()
            }

            // Only the first result is used; an empty result list yields null.
            val resultBox = results.firstOrNull()?.a?.expandToSquare()

            Tg.a_2.a.n("GoogleMlKit")
            Tg.a_2.a.c(
                "Recognize coin crop region with MlKit results=${results.size} resultBox=$resultBox, duration=${
                    duration.toDouble(DurationUnit.MILLISECONDS).toLong()
                } ms"
            )

            resultBox
        }.onFailure {
            Tg.a_2.a.e(it)
        }.getOrNull()
    }
}
