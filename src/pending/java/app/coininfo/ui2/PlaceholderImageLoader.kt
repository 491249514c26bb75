/*
 * Decorates a Glide request so it shows a loading drawable, and keeps the loading layout visible
 * until the image has finished and the shared expanded flag is also set.
 */
package app.coininfo.ui2

import android.graphics.drawable.Drawable
import app.binding.CardButtonBinding
import coin.identifier.R
import com.bumptech.glide.RequestBuilder
import app.navigation2.addOnComplete
import kotlin.jvm.internal.Ref

/**
 * Attaches the loading-layout visibility callback and sets the loading placeholder drawable.
 */
class PlaceholderImageLoader(
    private val loadedFlag: Ref.BooleanRef,
    private val binding: CardButtonBinding,
    private val expandedFlag: Ref.BooleanRef,
) : (RequestBuilder<Drawable>) -> RequestBuilder<Drawable> {
    /**
     * Both flags are Ref boxes shared with the creator, so the completion callback reads the
     * expanded state as it is at that moment.
     */
    override fun invoke(request: RequestBuilder<Drawable>): RequestBuilder<Drawable> =
        request
            .addOnComplete(
                LoadingVisibilityUpdaterSwapped(
                    loadedFlag = loadedFlag,
                    binding = binding,
                    expandedFlag = expandedFlag,
                ),
            ).placeholder(R.drawable.loading)
}
