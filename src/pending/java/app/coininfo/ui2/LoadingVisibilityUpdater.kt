package app.coininfo.ui2

import android.view.View
import app.binding.CardButtonBinding
import com.bumptech.glide.load.engine.GlideException
import kotlin.jvm.internal.Ref

/**
 * Marks the image as loaded and hides the loading layout once both flags are set.
 */
class LoadingVisibilityUpdater(
    private val loadedFlag: Ref.BooleanRef,
    private val binding: CardButtonBinding,
    private val expandedFlag: Ref.BooleanRef,
) : (GlideException?) -> Unit {
    override fun invoke(resource: GlideException?) {
        // Setting loadedFlag first leaves expandedFlag as the only deciding condition, so the
        // layout hides only if expansion already happened.
        loadedFlag.element = true
        binding.loadingLayout.visibility =
            if (expandedFlag.element && loadedFlag.element) View.GONE else View.VISIBLE
    }
}
