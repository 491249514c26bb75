package grade

import app.requestkey.RequestKeyHolder

/** The key under which the grade sheet hands the picked grade back ("<level code>-<grade>", or the ungradeable code). */
object GradeResult : RequestKeyHolder<String>("GradeResult") {
    val key: String get() = requestKey
}
