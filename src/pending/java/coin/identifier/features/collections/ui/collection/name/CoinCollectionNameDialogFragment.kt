/*
 * Asks the user to create or rename a coin collection in an AlertDialog, whose content view is
 * inflated and bound by hand in onCreateDialog. The IS_NEW_NAME and CURRENT_NAME arguments choose
 * the title and subtitle texts and fill in the input field. The binding is stored in
 * onCreateDialog and then reused by onCreateView, onStart and onViewCreated, until onDestroyView
 * clears it. The OK button is enabled only while the text is not blank, and this is rechecked on
 * every edit and in onStart.
 */
package coin.identifier.features.collections.ui.collection.name

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import coin.identifier.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import db.DialogFragmentCoinCollectionNameBinding
import f0.ViewFinder
import ta.NameCancelListener
import ta.NameDismissResult
import ta.NameOkListener
import v1.ShowKeyboardRunnable
import x7.FocusChangeListener
import x7.FragmentResult
import x7.focusHelper
import x7.handleCancel
import x7.hideKeyboard
import y7.setupTextField
import yi.AlertDialogBuilder

class CoinCollectionNameDialogFragment : DialogFragment() {

    /**
     * Nullable so that onDestroyView can drop it; read it through requireBinding.
     */
    private var binding: DialogFragmentCoinCollectionNameBinding? = null

    /**
     * Throws IllegalArgumentException if called before onCreateDialog stores the binding or after
     * onDestroyView clears it.
     */
    fun requireBinding(): DialogFragmentCoinCollectionNameBinding = requireNotNull(binding)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val arguments = this.arguments

        val currentName = arguments?.getString(CURRENT_NAME)
        // Only a missing arguments bundle gives create mode by default. A bundle without the key
        // makes getBoolean return false, which means edit mode.
        val isNewName = arguments?.getBoolean(IS_NEW_NAME) ?: true

        // Inflated with a null parent because the dialog hosts the view, not a container; the lint
        // warning about this is suppressed.
        @SuppressLint("InflateParams") val contentView = layoutInflater.inflate(
            R.layout.dialog_fragment_coin_collection_name, null, false
        )
        // Binds the dialog's views, failing with the id of the first required view that is missing.
        var missingId = R.id.enterNameSubtitle
        val enterNameSubtitle = ViewFinder.findChildViewById(contentView, R.id.enterNameSubtitle) as TextView?
        if (enterNameSubtitle != null) {
            missingId = R.id.textInput
            val textInput = ViewFinder.findChildViewById(contentView, R.id.textInput) as TextInputEditText?
            if (textInput != null) {
                missingId = R.id.textInputLayout
                // textInputLayout is only checked for presence; the binding constructor does not
                // take it.
                if ((ViewFinder.findChildViewById(contentView, R.id.textInputLayout) as TextInputLayout?) != null) {
                    missingId = R.id.title
                    val title = ViewFinder.findChildViewById(contentView, R.id.title) as TextView?
                    if (title != null) {
                        val nameBinding = DialogFragmentCoinCollectionNameBinding(
                            contentView as ConstraintLayout, enterNameSubtitle, textInput, title
                        )

                        nameBinding.title.setText(
                            if (isNewName) {
                                R.string.coin_collection_create_name_title
                            } else {
                                R.string.coin_collection_edit_name_title
                            }
                        )
                        nameBinding.enterNameSubtitle.setText(
                            if (isNewName) {
                                R.string.coin_collection_create_name_subtitle
                            } else {
                                R.string.coin_collection_edit_name_subtitle
                            }
                        )

                        // A null currentName leaves the field empty, so onStart then disables OK.
                        nameBinding.textInput.setText(currentName)
                        nameBinding.textInput.setupTextField()
                        nameBinding.textInput.addTextChangedListener(object : TextWatcher {
                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                                // s is the whole current text, not just the changed part, so the
                                // blank check sees the full value.
                                updateOkButton(s)
                            }

                            override fun afterTextChanged(s: Editable?) = Unit
                        })
                        // Stored before the builder runs, so requireBinding on the next call and
                        // the later lifecycle callbacks can reach it.
                        binding = nameBinding

                        // setCancelable(false) stops the back key and outside taps from cancelling
                        // the dialog. onViewCreated separately registers a cancel handler that
                        // sends NameDismissResult.
                        return AlertDialogBuilder(
                            requireContext(),
                            R.style.ThemeOverlay_CoinID_MaterialAlertDialog_CoinCollectionName
                        ).setView(requireBinding().root)
                            .setCancelable(false)
                            .setPositiveButton(R.string.ok,
                                NameOkListener(this))
                            .setNegativeButton(R.string.cancel,
                                NameCancelListener(this, 0))
                            .create()
                    }
                }
            }
        }
        val resourceName = contentView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Returns the view already inflated in onCreateDialog instead of inflating a new one. This
     * relies on DialogFragment building its dialog before it calls onCreateView.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = requireBinding().root

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The window!! assertion assumes the dialog still exists when it is dismissed.
        hideKeyboard(currentWindow = requireDialog().window!!)
    }

    override fun onStart() {
        super.onStart()
        // AlertDialog buttons exist only after the dialog is shown, which super.onStart does, so
        // the first enable state is set here and not in onCreateDialog.
        updateOkButton(requireBinding().textInput.text)
    }

    /**
     * Example: null or "  " disables OK, while " a" enables it. If there is no dialog or it is not
     * an AlertDialog, the safe calls do nothing.
     */
    fun updateOkButton(s: CharSequence?) {
        (dialog as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = !s.isNullOrBlank()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.apply {
            setCanceledOnTouchOutside(false)
            handleCancel {
                FragmentResult.send(this@CoinCollectionNameDialogFragment, NameDismissResult)
                dismiss()
            }
        }

        val textField = requireBinding().textInput
        val window = requireDialog().window!!
        val activity = requireActivity()
        // If the field already has focus, the keyboard is shown at once. Otherwise a global
        // focus-change listener is added and a runnable is posted to the field's message queue, so
        // it runs after the current layout pass.
        if (textField.hasFocus()) {
            activity.focusHelper(textField, window).showKeyboard()
        } else {
            val listener = FocusChangeListener(activity, textField, window)
            textField.viewTreeObserver.addOnGlobalFocusChangeListener(listener)
            textField.post(
                ShowKeyboardRunnable(textField, 1)
            )
        }
    }

    companion object {
        /**
         * Argument keys that onCreateDialog reads.
         */
        const val CURRENT_NAME = "CURRENT_NAME"
        const val IS_NEW_NAME = "IS_NEW_NAME"
    }
}
