package routes

import app.requestkey.RequestKeyHolder

/** Request keys of results that several screens listen for; [key] is the fragment result key. */
class FragmentResultKeys private constructor(requestKey: String) : RequestKeyHolder<String>(requestKey) {

    val key: String get() = requestKey
    val KEY: String get() = requestKey

    companion object {
        /** The text typed in the collection name dialog (TextInputDialogFragment). */
        @JvmField
        val TEXT_INPUT = FragmentResultKeys("TextInputRequestKey")

        /** The name dialog's result as the collections tab names it. */
        @JvmField
        val CollectionNameRequestKey = TEXT_INPUT
    }
}
