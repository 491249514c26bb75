package app.collection

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import routes.FragmentResultKeys

/**
 * The name dialog's result in the selection sheet: a typed name creates the collection, which is then picked.
 */
class CoinCollectionSelectionFragmentResultListener(
    private val resultKey: FragmentResultKeys,
    private val fragment: CoinCollectionSelectionBottomSheetDialogFragment,
) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        if (result.getString("key_status") != "result_ok") return
        val name = result.getBundle("key_data_bundle")?.get("key_data_bundle") ?: return
        if (name !is String) throw IllegalAccessException("Wrong data type! ${resultKey.key} $name")
        fragment.viewModel.onNewCollectionNameResult(name)
    }
}
