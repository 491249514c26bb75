package mainroutes

import app.requestkey.AccountPhotoOptionsArgs
import kotlinx.serialization.Serializable

/** The metal prices' info sheet (SolneVexInfoDialog); its callers pass nothing. */
@Serializable
object MetalPriceInfoDialogRoute : AccountPhotoOptionsArgs
