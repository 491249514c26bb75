package coin.identifier.features.coin_info.ui.adapter

import android.widget.ImageView
import app.navigation3.ImageSource
import com.bumptech.glide.Glide
import java.io.File

/** Loads a coin image into [view]; NoImage clears it. */
internal fun loadCoinImage(view: ImageView, source: ImageSource) {
    val model: Any? = when (source) {
        is ImageSource.Remote -> source.url
        is ImageSource.ComplexRemote -> source.imagePath
        is ImageSource.Local -> File(source.path)
        is ImageSource.Res -> source.resId
        ImageSource.NoImage -> null
    }
    Glide.with(view).load(model).into(view)
}
