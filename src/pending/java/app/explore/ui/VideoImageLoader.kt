/*
 * Adjusts the Glide request for a video preview: onBindViewHolder passes it as builderTransform,
 * and it adds a placeholder and a resource listener. When the image is ready, it sets the
 * preview's background to null; VideoResourceListener gets the holder, binding and fallback
 * source.
 */
package app.explore.ui

import android.graphics.drawable.Drawable
import app.explore.databinding.HomeTabBinding
import app.navigation2.addResourceListener
import app.navigation3.ImageSource
import com.bumptech.glide.RequestBuilder

class VideoImageLoader(
    val holder: ExploreContentAdapter.VideoHolder,
    val binding: HomeTabBinding,
    val imageLoader: ImageSource
) : Function1<RequestBuilder<Drawable>, RequestBuilder<Drawable>> {

    override fun invoke(builder: RequestBuilder<Drawable>): RequestBuilder<Drawable> {
        return builder
            .d()
            .placeholder(2131231104)
            .addResourceListener(
                onResourceReady = { _, _, _, _ -> binding.videoPreview.setBackground(null) },
                listener = VideoResourceListener(
                    holder = holder,
                    binding = binding,
                    imageLoader = imageLoader
                )
            )
    }
}
