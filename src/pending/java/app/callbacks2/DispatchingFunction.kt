/*
 * Packs five unrelated deferred actions behind one no-argument function and returns whatever the
 * chosen branch produces; the integer type given at construction picks the action. Type 0 queues a
 * session task on the page data's executor, 1 builds a banner URL, 2 resolves a preferences file,
 * 3 performs a free-trial action, and any other value returns an error type.
 */
package app.callbacks2

import actions.OnFreeTrialClicked
import app.descriptors.BannerRequest
import app.descriptors.BannerSession
import app.descriptors.BannerWebSession
import bannerutil.BannerUrlBuilder
import errortypes.ErrorTypeFactory
import app.callbacks.SessionTaskRunnable
import java.io.File
import kotlin.jvm.functions.Function0
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind
import kotlin.reflect.jvm.internal.impl.types.TypeParameterUpperBoundEraser

// Runs one of several deferred actions on [obj], selected by [type].
class DispatchingFunction(
    val obj: Any?,
    val type: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (type) {
            0 -> (obj as BannerPageData).executor().execute(
                    SessionTaskRunnable(obj as BannerPageData, 2)
                )
            1 -> obj.let {
                val session = it as BannerSession
                val webSession: BannerWebSession = session.webSession
                webSession.prepare()
                val request = webSession.lazyRequest.value as BannerRequest
                BannerUrlBuilder.build(request, session.key)
            }
            // Checks that the produced file is a Preferences file.
            2 -> {
                val produceFile = obj as () -> File
                val file = produceFile()
                // Because substringAfterLast defaults to an empty string, a name with no dot, such
                // as "prefs", is rejected, while "user.preferences_pb" passes and its absolute
                // file is returned.
                if (file.name.substringAfterLast('.', "") != "preferences_pb") {
                    error("File extension for file: $file does not match required " +
                        "extension for Preferences file: preferences_pb")
                }
                file.absoluteFile
            }
            3 -> {
                (obj as OnFreeTrialClicked).perform()
                // Returns Unit explicitly so this branch still yields a value, as the others do.
                Unit
            }
            else -> ErrorTypeFactory.createErrorType(
                ErrorTypeKind.CANNOT_COMPUTE_ERASED_BOUND,
                (obj as TypeParameterUpperBoundEraser).toString()
            )
        }
    }
}
