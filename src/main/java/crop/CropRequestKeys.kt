package crop

import app.requestkey.RequestKeyHolder

/** The key under which the crop screen hands its [CropResult] back. */
class CropRequestKeys(requestKey: String) : RequestKeyHolder<CropResult>(requestKey) {
    companion object {
        @JvmField
        val RESULT = CropRequestKeys("CropCoinImageResult")
    }
}
