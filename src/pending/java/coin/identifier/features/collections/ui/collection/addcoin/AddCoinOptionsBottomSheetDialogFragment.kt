/*
 * Shows a bottom sheet with two ways to add a coin, search and camera, and each is a button with a
 * name label. The viewBinding delegate builds the binding from the fragment's view the first time
 * it is used. setupViews passes both buttons to setupOption with an AddCoinOption value, and gives
 * each label its own click listener built from the binding.
 */
package coin.identifier.features.collections.ui.collection.addcoin

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import coin.identifier.R
import com.google.android.material.button.MaterialButton
import db.DialogFragmentAddCoinToCollectionOptionsBinding
import f0.ViewFinder
import sa.AddCoinOption
import sa.AddCoinOptionsResult
import by.kirich1409.viewbindingdelegate.viewBinding
import base.BaseBottomSheetFragment
import x5.OptionClickHandler
import y5.CameraOptionClickHandler

class AddCoinOptionsBottomSheetDialogFragment :
    BaseBottomSheetFragment(R.layout.dialog_fragment_add_coin_to_collection_options) {

    // Binds the fragment's views, failing with the id of the first required view that is missing.
    private val binding by viewBinding { fragment: Fragment ->
        val rootView = fragment.requireView()
        // missingId is updated just before each lookup, so when the chain stops it names the view
        // whose lookup returned null. The order of checks is camera button, camera name, search
        // button, then search name.
        var missingId = R.id.optionCameraBtn
        val optionCameraBtn = ViewFinder.findChildViewById(rootView, R.id.optionCameraBtn) as MaterialButton?
        if (optionCameraBtn != null) {
            missingId = R.id.optionCameraName
            val optionCameraName = ViewFinder.findChildViewById(rootView, R.id.optionCameraName) as TextView?
            if (optionCameraName != null) {
                missingId = R.id.optionSearchBtn
                val optionSearchBtn = ViewFinder.findChildViewById(rootView, R.id.optionSearchBtn) as MaterialButton?
                if (optionSearchBtn != null) {
                    missingId = R.id.optionSearchName
                    val optionSearchName = ViewFinder.findChildViewById(rootView, R.id.optionSearchName) as TextView?
                    if (optionSearchName != null) {
                        // The cast assumes the layout root is a ConstraintLayout; a different root
                        // throws ClassCastException instead of the missing-view error below.
                        return@viewBinding DialogFragmentAddCoinToCollectionOptionsBinding(
                            rootView as ConstraintLayout,
                            optionCameraBtn,
                            optionCameraName,
                            optionSearchBtn,
                            optionSearchName
                        )
                    }
                }
            }
        }
        // getResourceName turns the int id into a readable package:type/entry name, for example
        // ending in id/optionSearchName, for the exception message.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Search is wired before camera. Both calls pass the same AddCoinOptionsResult object and
     * differ only in the AddCoinOption value, while each label gets its own handler class that
     * takes the whole binding.
     */
    override fun setupViews() {
        setupOption(binding.optionSearchBtn, AddCoinOptionsResult, AddCoinOption.SEARCH)
        binding.optionSearchName.setOnClickListener(OptionClickHandler(binding, 6))
        setupOption(binding.optionCameraBtn, AddCoinOptionsResult, AddCoinOption.CAMERA)
        binding.optionCameraName.setOnClickListener(CameraOptionClickHandler(binding, 6))
    }
}
