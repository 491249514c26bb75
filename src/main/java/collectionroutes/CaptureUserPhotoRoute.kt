package collectionroutes

import app.requestkey.AccountPhotoOptionsArgs
import kotlinx.serialization.Serializable

/** The camera for a user's photo of a coin in a collection (app.capture.userphoto.CaptureUserPhotoFragment). */
@Serializable
object CaptureUserPhotoRoute : AccountPhotoOptionsArgs
