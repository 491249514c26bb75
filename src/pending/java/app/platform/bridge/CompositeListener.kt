/*
 * Routes several interfaces through one shared target, so the caller must pass a target of the
 * type the invoked method casts to, or a ClassCastException is thrown. onResult and a form a pair
 * that finish a suspended coroutine continuation with success or failure. onApplyWindowInsets
 * keeps an app bar's stored insets in step with its fitsSystemWindows setting.
 */
package app.platform.bridge

import android.content.Context
import android.util.Log
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.crashlytics.internal.settings.a_2
import com.google.firebase.crashlytics.internal.settings.f_2
import com.google.firebase.crashlytics.internal.settings.h_2
import kotlinx.coroutines.CancellableContinuation
import na.k_2
import org.json.JSONException
import org.json.JSONObject
import x0.m_2
import x0.v_2
import errors.l_2

/**
 * Adapter that serves several unrelated callback interfaces; each callback casts [target]
 * to the type it works on.
 */
class CompositeListener(@JvmField val target: Any) : OnApplyWindowInsetsListener, qb.c_2<Any?>, yc.b_2<Any?>,
    m_2<v_2, l_2> {
    override fun get(): Any? {
        // Requires target to be a yc.c_2 whose a field is a Context; any other type throws
        // ClassCastException.
        val appContext = (target as yc.c_2<*>).a as Context
        return T0.d_2.b(
            R0.b_2(vc.o_2.a),
            K0.c_2(appContext, 1),
            6
        )
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val appBarLayout = target as AppBarLayout
        // A bar that does not fit system windows stores null instead of the insets.
        val newInsets = if (appBarLayout.fitsSystemWindows) insets else null
        // Acts only when the stored value changes, avoiding a relayout on every identical
        // dispatch.
        if (appBarLayout.i != newInsets) {
            appBarLayout.i = newInsets
            val shouldDraw = appBarLayout.E != null && appBarLayout.topInset > 0
            // Drawing is skipped when E is null or topInset is not positive.
            appBarLayout.setWillNotDraw(!shouldDraw)
            appBarLayout.requestLayout()
        }
        // The incoming insets are returned unchanged, whatever was stored.
        return insets
    }

    override fun onResult(result: v_2) {
        @Suppress("UNCHECKED_CAST") val cont = target as CancellableContinuation<Any?>
        // Skips a continuation that has already completed or been cancelled, so a late result is
        // dropped.
        if (cont.isActive) {
            cont.resumeWith(Result.success(result))
        }
    }

    override fun a(e: l_2) {
        @Suppress("UNCHECKED_CAST") val cont = target as CancellableContinuation<Any?>
        // Same guard as onResult; e reaches the suspended caller as its thrown exception.
        if (cont.isActive) {
            cont.resumeWith(Result.failure(e))
        }
    }

    /**
     * Parses a raw settings JSON object based on the embedded `settings_version`.
     *
     * Version **3** is handled by [h_2]; any other version is logged and
     * handled by the fallback [a_2] with default values.
     *
     * @param json The raw settings JSON object.
     */
    @Throws(JSONException::class)
    fun parseSettings(json: JSONObject): com.google.firebase.crashlytics.internal.settings.b_2 {
        // getInt throws JSONException when the key is missing or cannot be read as an int.
        val version = json.getInt("settings_version")

        val settingsJsonTransform: f_2
        when (version) {
            3 -> {
                settingsJsonTransform = h_2()
            }

            else -> {
                Log.e(
                    "FirebaseCrashlytics",
                    "Could not determine SettingsJsonTransform for settings version $version. Using default settings values.",
                    null
                )
                settingsJsonTransform = a_2()
            }
        }

        // target must be a pb.c_2 whenever this method is called.
        val provider = target as pb.c_2
        return settingsJsonTransform.a(provider, json)
    }

    override fun zza(): Any? {
        val callback = target as k_2
        return callback.a
    }

}
