/*
 * A single function object whose constructor picks the behavior and stores the inputs in untyped
 * fields, which invoke casts back according to kind.
 */
package app.coininfo.ui2

import android.view.View
import app.action.ImagePostAction
import app.binding.CoinImageItemBinding
import app.binding.ImagePreviewBinding
import app.navigation2.withRequestListener
import app.navigation3.ImageSource
import com.bumptech.glide.RequestBuilder
import kotlin.jvm.internal.Ref

/**
 * Image loading callbacks; [kind] selects which one runs:
 * 0 adds a request listener to the load request, any other value handles a failed load.
 */
class ImageLoadAction : (Any?) -> Any? {
    private val kind: Int
    private val value: Any?
    private val target: Any?
    private val owner: Any?

    constructor(owner: ImagePagerAdapter.ImageViewHolder, binding: ImagePreviewBinding, image: ImageSource?) {
        kind = 1
        value = image
        target = binding
        this.owner = owner
    }

    /**
     * The two flags and the binding are later handed to ImageRequestListener in the order first,
     * binding, second, even though they are kept in value, owner and target.
     */
    constructor(first: Ref.BooleanRef, binding: CoinImageItemBinding, second: Ref.BooleanRef) {
        kind = 0
        value = first
        owner = binding
        target = second
    }

    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            val builder = arg as RequestBuilder<*>
            // Returns the same request builder with the listener attached, so the result can be
            // used where the builder was.
            builder.withRequestListener(
                ImageRequestListener(value as Ref.BooleanRef, owner as CoinImageItemBinding, target as Ref.BooleanRef),
            )
        }

        else -> {
            val image = value as ImageSource?
            if (image != null) {
                val view: View = (target as ImagePreviewBinding).container
                // Posting to the container defers the work until the view's message queue runs it,
                // instead of doing it inside this callback.
                view.post(ImagePostAction(4, owner as ImagePagerAdapter.ImageViewHolder, image))
            }
            false
        }
    }
}
