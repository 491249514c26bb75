/*
 * Edits a profile's name, email and avatar. While the view is at least STARTED, it collects the
 * view model's avatar, field-error and loading flows into the binding. It also pushes every text
 * edit back into the view model and turns toolbar clicks, button clicks and photo-option results
 * into view model calls. A save request arrives as a result action and is guarded by the view
 * model's isSubmitting flag, so repeat requests are skipped once one has started. Keyboard insets
 * set the scroll container's bottom margin.
 */
package coin.identifier.features.account.ui.edit

import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope

import by.kirich1409.viewbindingdelegate.viewBinding

import coin.identifier.R
import coin.identifier.features.account.ui.databinding.FragmentEditProfileBinding

import com.google.android.material.textfield.TextInputLayout

import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

import base.BaseFragment

import photo.PhotoOptionsHandler
import photo.PhotoOption

import widgets.AvatarLoader
import widgets.ScrollUtils

import app.navigation2.listenForResultAction
import app.navigation2.resolve
import extensions.ViewStateRenderer

import insets.KeyboardInsetsCallback

import actions.SaveAction

class EditProfileFragment : BaseFragment<EditProfileViewModel>(R.layout.fragment_edit_profile) {


    override val viewModel: EditProfileViewModel by viewModel()
    private val binding by viewBinding(FragmentEditProfileBinding::bind)

    override fun setupData() {
        super.setupData()

        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels the collectors when the view drops below STARTED and
            // relaunches them on return, so the binding is only touched while the view exists.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {

                // Each flow gets its own child coroutine because collect suspends for as long as
                // the flow runs, so collecting them one after another would starve the later
                // flows.
                launch {
                    viewModel.avatar.collect { image ->
                        AvatarLoader.load(
                            view = binding.userAvatar,
                            image = image,
                            placeholder = AvatarPlaceholder.DEFAULT,
                        )
                    }
                }
                launch {
                    // Both fields are set on every emission, so a field that turns Valid has its
                    // previous error cleared.
                    viewModel.errors.collect { errors ->
                        binding.editNameInputLayout.applyFieldError(errors.name)
                        binding.editEmailInputLayout.applyFieldError(errors.email)
                    }
                }
                launch {
                    viewModel.isLoading.collect { isLoading ->
                        binding.progressIndicator.root.isVisible = isLoading
                    }
                }
            }
        }
    }

    override fun setupArguments() = Unit

    /**
     * The state argument is not read; rendering works from the fragment itself.
     */
    override fun onViewStateChanged(state: Int) {
        ViewStateRenderer.render(this)
    }

    override fun registerListeners() {
        listenForResultAction(SaveAction) {
            // The flag is set before the launch, so a second SaveAction delivered while it is true
            // does nothing.
            if (!viewModel.isSubmitting.value) {
                viewModel.isSubmitting.value = true
                // Launched in viewModelScope rather than the view's lifecycle scope, so the
                // submission is not cancelled when the fragment's view is destroyed.
                viewModel.viewModelScope.launch { viewModel.submitChanges() }
            }
        }
        // The fragment is the lifecycle owner, so results are delivered only while it is at least
        // STARTED. Any status other than "result_ok" leads to no action, including a null status.
        parentFragmentManager.setFragmentResultListener(
            PhotoOptionsHandler.requestKey,
            this
        ) { _, result ->
            when (result.getString("key_status")) {
                "result_ok" -> {
                    val bundle = result.getBundle("key_data_bundle")
                    // A missing bundle is ignored, while a present value that is not a PhotoOption
                    // throws with the request key and the value in the message.
                    if (bundle != null) {

                        val data = bundle.get("key_data_bundle")
                        if (data !is PhotoOption) {
                            throw IllegalAccessException("Wrong data type! ${PhotoOptionsHandler.requestKey} $data")
                        }
                        // data is smart-cast to PhotoOption here, and each option maps to exactly
                        // one view model call.
                        when (data) {
                            PhotoOption.Preview -> viewModel.showPreviewPicture()
                            PhotoOption.Change -> viewModel.startImagePick()
                            PhotoOption.Reset -> viewModel.deleteCurrentPicture()
                        }
                    }
                }
                "result_cancel" -> Unit
            }
        }
    }

    override fun resetScroll() = ScrollUtils.reset(binding.scrollContainer)

    override fun bindViews() {

        // The scroll position is reset each time the views are bound, so the form opens at its
        // top.
        resetScroll()

        with(binding) {
            // handle the toolbar's back arrow and the done button
            titleBarView.setOnBackClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
            titleBarView.setActionButton(
                icon = R.drawable.ic_action_done,
                tintStateList = ColorStateList.valueOf(
                    titleBarView.context.getColor(R.color.toolbar_arrow)
                ),
                onClickListener = { viewModel.onDoneClick() },
            )

            changeAvatarBtn.setOnClickListener { viewModel.checkPickImage() }
            deleteAccountBtn.setOnClickListener { viewModel.onDeleteAccountClick() }

            // set initial values
            editNameInput.setText(viewModel.name)
            // The watcher is attached after setText, so the initial value is not written back.
            // From then on, each edit stores the whole text, and a null Editable becomes an empty
            // string.
            editNameInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    viewModel.name = s?.toString().orEmpty()
                }
            })

            // The initial text comes from currentEmail(), but edits are written to the email
            // property.
            editEmailInput.setText(viewModel.currentEmail())
            editEmailInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    viewModel.email = s?.toString().orEmpty()
                }
            })

            // keep the bottom of the form above the keyboard
            ViewCompat.setWindowInsetsAnimationCallback(
                root,
                KeyboardInsetsCallback { _, bottom ->
                    scrollContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = bottom }
                },
            )
        }
    }

    /**
     * Valid clears the layout's error, and Invalid shows its message resolved against
     * requireContext(), which needs the fragment to be attached.
     */
    private fun TextInputLayout.applyFieldError(state: FieldState) {
        when (state) {
            FieldState.Valid -> error = null
            is FieldState.Invalid -> error = state.message.resolve(requireContext())
        }
    }
}
