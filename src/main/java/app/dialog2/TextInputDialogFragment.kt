/*
 * Shows a modal dialog for entering a coin collection name, with create or update wording chosen
 * from the navigation route's arguments. onCreateDialog reads the route, inflates the binding and
 * builds a Material alert dialog around it, and onCreateView hands back the same root view. The OK
 * button is enabled only while the input is non-blank, which is checked on every text change and
 * again in onStart. onViewCreated sends the back key down the cancel path and shows the keyboard
 * once the input has focus, and onDismiss hides it.
 */
package app.dialog2

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.toRoute
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.navigation2.BottomSheetDialogUtils
import app.navigation2.FocusWaiter
import app.navigation2.createInsetsController
import app.navigation2.hideKeyboard
import routes.CoinCollectionNameDialogRoute
import app.ui.binding4.TextInputBinding
import viewext.moveCursorToEnd
import coin.identifier.R

internal class TextInputDialogFragment : DialogFragment() {
    /**
     * Created in onCreateDialog and cleared in onDestroyView; getBinding throws while it is null.
     */
    private var binding: TextInputBinding? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Arguments come from the back stack entry for this route, so the dialog must be opened
        // through that route.
        val args = findNavController().getBackStackEntry<CoinCollectionNameDialogRoute>()
            .toRoute<CoinCollectionNameDialogRoute>()
        val currentName = args.currentName

        val innerBinding = TextInputBinding.inflate(layoutInflater)
        binding = innerBinding

        // Title and message depend on whether a new name is being created
        if (args.isNewName) {
            innerBinding.title.setText(R.string.coin_collection_create_title)
            innerBinding.message.setText(R.string.coin_collection_create_hint)
        } else {
            innerBinding.title.setText(R.string.coin_collection_update_title)
            innerBinding.message.setText(R.string.coin_collection_update_hint)
        }
        val editText = innerBinding.textInput
        editText.setText(currentName)
        editText.moveCursorToEnd()
        // The watcher is attached after setText, so the prefilled name does not trigger it;
        // onStart sets the initial button state instead.
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateOkButtonEnabled(s)
            }
        })

        // Not cancelable, so back presses and outside touches do not close it on their own; the
        // back key is handled in onViewCreated.
        return MaterialAlertDialogBuilder(requireContext(), R.style.Widget_Dialog_Input)
            .setView(getBinding().root)
            .setCancelable(false)
            .setPositiveButton(R.string.label_action_ok, ConfirmClickListener(this))
            .setNegativeButton(R.string.label_action_cancel, CancelClickListener(this))
            .create()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val window = requireDialog().window!!
        hideKeyboard(window = window)
    }

    override fun onStart() {
        super.onStart()
        // super.onStart shows the dialog, so the positive button can be looked up only after that
        // call.
        updateOkButtonEnabled(getBinding().textInput.text)
    }

    fun updateOkButtonEnabled(text: CharSequence?) {
        (dialog as? AlertDialog)?.let {
            // A blank text such as three spaces disables OK, while "Gold" enables it.
            it.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = !text.isNullOrBlank()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.run {
            setCanceledOnTouchOutside(false)
            BottomSheetDialogUtils.setBackKeyHandler(this, dismiss@ {
                // Back behaves like Cancel: the cancel listener runs as if the negative button was
                // pressed, then the dialog closes.
                CancelClickListener(this@TextInputDialogFragment).onClick(this, DialogInterface.BUTTON_NEGATIVE)
                dismiss()
            })
        }

        /**
         * The keyboard can only be shown for a focused view, so if the text input does not
         * have focus yet, wait until it gains focus before showing the keyboard.
         */
        val editText = getBinding().textInput
        val window = requireDialog().window!!
        val activity = requireActivity()
        if (editText.hasFocus()) {
            createInsetsController(activity, window, editText).show()
        } else {
            editText.viewTreeObserver.addOnGlobalFocusChangeListener(
                FocusWaiter(
                    editText, activity, window)
            )
            // Focus is requested in a posted task, after the listener is registered, so the focus
            // change reaches FocusWaiter.
            editText.post { editText.requestFocus() }
        }
    }

    fun getBinding(): TextInputBinding {
        return binding ?: throw IllegalArgumentException("Required value was null.")
    }
}
