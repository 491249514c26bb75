/*
 * Prepares a Glide request for a related coin's image on its card. It adds a placeholder and two
 * resource listeners tied to the card, the fragment and the image source.
 */
package app.coininfo.ui2

import android.graphics.drawable.Drawable
import app.binding.ProfileCardBinding
import coin.identifier.R
import app.coininfo.ui.IndexedUnitFunction1
import com.bumptech.glide.RequestBuilder
import app.navigation2.addResourceListener
import app.navigation3.ImageSource

/**
 * Sets the coin placeholder and attaches the load callbacks for a related coin image.
 */
class RelatedCoinImageLoader(
    private val owner: BannerPageData.CoinInfoFragment,
    private val coinItem: ProfileCardBinding,
    private val listener: ImageSource,
) : (RequestBuilder<Drawable>) -> RequestBuilder<Drawable> {
    /**
     * The steps run in order on the given builder, and the same chain is returned so callers can
     * add more options afterwards.
     */
    override fun invoke(request: RequestBuilder<Drawable>): RequestBuilder<Drawable> =
        request
            .d()
            .placeholder(
                R.drawable.coin_placeholder_dark_theme_bg,
            )
            .addResourceListener(
                IndexedUnitFunction1(
                    coinItem,
                    1,
                ),
                ImageLoadAction(
                    owner,
                    coinItem,
                    listener,
                ),
            )
}
