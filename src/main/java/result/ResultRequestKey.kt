package result

import app.requestkey.RequestKeyHolder

/** A screen's request to load its data again (a retry). */
class ResultRequestKey private constructor() : RequestKeyHolder<Unit>("ResultRequestKey") {
    companion object {
        val instance = ResultRequestKey()
    }
}
