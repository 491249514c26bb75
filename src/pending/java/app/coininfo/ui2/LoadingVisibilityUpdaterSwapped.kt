package app.coininfo.ui2

import android.view.View
import app.binding.CardButtonBinding
import com.bumptech.glide.load.engine.GlideException
import kotlin.jvm.internal.Ref

/**
 * Marks the image as loaded and hides the loading layout once both flags are set,
 * checking the loaded flag first.
 */
class LoadingVisibilityUpdaterSwapped(
    private val loadedFlag: Ref.BooleanRef,
    private val binding: CardButtonBinding,
    private val expandedFlag: Ref.BooleanRef,
) : (GlideException?) -> Unit {
    override fun invoke(resource: GlideException?) {
        loadedFlag.element = true
        // loadedFlag was just set true, so the check reduces to expandedFlag, the same result as
        // LoadingVisibilityUpdater despite the operand order.
        binding.loadingLayout.visibility =
            if (loadedFlag.element && expandedFlag.element) View.GONE else View.VISIBLE
    }
}
