/*
 * Edits the user's profile: the name and email fields write every edit into the view model, and
 * the view model's flows drive the avatar image, per-field errors, a loading overlay and requests
 * to open the camera or gallery. Changing the avatar is a round trip: the title bar icon opens the
 * photo-options dialog, its answer comes back through a fragment result and goes to the view
 * model, and the view model then asks for a picker through avatarPickRequest. The picked image is
 * saved to a cache file, and that file's URI goes back to the view model. Deleting the account
 * waits for a warning result in the same way.
 */
package editprofile

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import java.io.File
import kotlinx.coroutines.flow.filterNotNull
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import coin.identifier.features.account.ui.databinding.FragmentEditProfileBinding
import coin.identifier.features.account.ui.photo.AvatarPhotoOption
import account.photo.PhotoResultKey
import app.insets.ImeVisibilityListener
import app.navigation2.FragmentResults
import app.navigation2.TransitionHelper
import app.navigation2.resolve
import app.navigation.route.AvatarPhotoOptionsDialogRoute
import app.requestkey.NavigationRoute
import base.BaseFragment
import bindingdelegate.viewBindingFragment
import bindingfactory.BindingFactories
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewext.applyBottomInsetPadding
import viewext.hideKeyboard
import viewext.loadImageMiddle

class EditProfileFragment :
    BaseFragment<EditProfileViewModel>(
        layoutId = 2131492954
    ) {
    /**
     * Koin supplies the view model, scoped to this fragment.
     */
    override val viewModel: EditProfileViewModel by viewModel()
    /**
     * Binds to the view that is already inflated, so the binding can only be used once the view
     * exists, because requireView throws before that.
     */
    private val binding: FragmentEditProfileBinding by viewBindingFragment(
        { fragment: Fragment -> FragmentEditProfileBinding.bind(fragment.requireView()) },
        BindingFactories.DEFAULT
    )

    override fun setupComponents() {
    }

    /** The avatar pickers: the picked image is copied into the app's cache and handed to the view model as a file. */
    private val galleryLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { picked -> requireContext().contentResolver.openInputStream(picked)?.use { avatarFile().apply { writeBytes(it.readBytes()) } } }
            ?.let { viewModel.onAvatarImagePicked(Uri.fromFile(it).toString()) }
    }

    /**
     * TakePicturePreview gives a small Bitmap, or null if the user cancels. The bitmap is
     * compressed to JPEG at quality 90 into a new cache file. On null, no file is written and the
     * view model is not called.
     */
    private val cameraLauncher = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        bitmap?.let { avatarFile().apply { outputStream().use { out -> it.compress(Bitmap.CompressFormat.JPEG, 90, out) } } }
            ?.let { viewModel.onAvatarImagePicked(Uri.fromFile(it).toString()) }
    }

    /**
     * The name comes from the current time in milliseconds, so each pick gets its own file unless
     * two picks land in the same millisecond. Nothing is created on disk until bytes are written.
     */
    private fun avatarFile() = File(requireContext().cacheDir, "avatar_${System.currentTimeMillis()}.jpg")

    override fun setupListeners() {
        // Only a confirmed answer from the delete-account warning reaches
        // onDeleteAccountSubmitted.
        FragmentResults.listenForResultAction(
            fragment = this,
            key = DeleteAccountWarningEvent.DELETE_ACCOUNT_WARNING,
            handler = { viewModel.onDeleteAccountSubmitted() }
        )
        // Listens on the parent fragment manager, because the photo-options dialog posts its
        // result there. Passing this fragment as owner stops the listener when the fragment is
        // destroyed.
        parentFragmentManager.setFragmentResultListener(
            /* requestKey = */ PhotoResultKey.AVATAR_PHOTO.requestKey,
            /* lifecycleOwner = */ this
        ) { _, bundle ->
            val result = bundle.getString("key_status")

            if (result == "result_ok") {
                val nestedBundle = bundle.getBundle("key_data_bundle")
                if (nestedBundle != null) {
                    // The option sits in the nested bundle under the same key name as the outer
                    // entry. A missing nested bundle is ignored, but a value that is not an
                    // AvatarPhotoOption throws from inside the listener.
                    val resultCode = nestedBundle.get("key_data_bundle")

                    if (resultCode is AvatarPhotoOption) {
                        handleAvatarAction(resultCode)
                    } else {
                        throw IllegalAccessException(
                            "Wrong data type! ${PhotoResultKey.AVATAR_PHOTO.requestKey} $resultCode"
                        )
                    }
                }
            } else {
                if (result == "result_cancel") {
                    // A cancelled choice needs no handling
                }
            }
        }
    }

    /**
     * Starts no launcher itself: each option becomes one view model call, and any picker is
     * started later by the avatarPickRequest collector in observeData.
     */
    private fun handleAvatarAction(action: AvatarPhotoOption) {
        when (action) {
            AvatarPhotoOption.TAKE_FROM_CAMERA -> {
                viewModel.onUserTakePictureFromCamera()
            }

            AvatarPhotoOption.CHOOSE_FROM_GALLERY -> {
                viewModel.onUserChooseAvatarImageFromGallery()
            }

            AvatarPhotoOption.DELETE -> {
                viewModel.onUserRemoveAvatarImage()
            }
        }
    }

    /**
     * Ignores args and only applies the back transitions to this fragment.
     */
    override fun navigateTo(args: NavigationRoute) {
        TransitionHelper.applyBackTransitions(this@EditProfileFragment)
    }

    override fun observeData() {
        super.observeData()
        viewLifecycleOwner.lifecycleScope.launch {
            // The four collectors are cancelled when the view falls below STARTED and start again
            // when it returns. A flow that keeps its latest value therefore delivers that value
            // again on every restart.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.userState.collect { model ->
                        binding.userAvatar.loadImageMiddle(model) { }
                    }
                }

                launch {
                    viewModel.validationStateFlow.collect { state ->
                        showFieldError(binding.editNameInputLayout, state.name)
                        showFieldError(binding.editEmailInputLayout, state.email)
                    }
                }
                launch {
                    viewModel.avatarPickRequest.filterNotNull().collect { option ->
                        viewModel.avatarPickRequest.value = null
                        if (option == AvatarPhotoOption.TAKE_FROM_CAMERA) cameraLauncher.launch(null) else galleryLauncher.launch("image/*")
                    }
                }
                launch {
                    viewModel.isLoadingFlow.collect { isLoading ->
                        binding.progressContainer.root.isVisible = isLoading
                    }
                }
            }
        }
    }

    override fun loadViews() {
        // Calls initViews itself before wiring the listeners.
        initViews()

        with(binding) {
            with(titleBar) {
                setOnBackClickListener(View.OnClickListener {
                    findNavController().popBackStack()
                })
                // This icon is the entry point for changing the avatar: it navigates through the
                // view model to the photo-options dialog, whose answer arrives in the listener set
                // up in setupListeners.
                this.addMainActionIcon(
                    2131230952,
                    tintList = ColorStateList.valueOf(context.getColor(2131100551)),
                    clickListener = View.OnClickListener {
                        viewModel.navigate(AvatarPhotoOptionsDialogRoute())
                    }
                )
            }

            submitButton.setOnClickListener {
                viewModel.submitButton()
            }

            cancelButton.setOnClickListener { v ->
                v.hideKeyboard()
                // Hides the keyboard first so it does not stay open over the previous screen.
                findNavController().navigateUp()
            }

            // Delete account asks first: the warning's answer comes back under DELETE_ACCOUNT_WARNING.
            deleteAccountBtn.setOnClickListener { v ->
                v.hideKeyboard()
                viewModel.showDialog(DefaultConfig.DEFAULT)
            }

            // Each field is filled before its watcher is attached, so the first setText does not
            // write back into the view model. After that, every edit replaces the property, with a
            // null Editable stored as an empty string.
            editNameInput.setText(viewModel.userNameProperty)
            editNameInput.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        viewModel.userNameProperty = s?.toString().orEmpty()
                    }
                }
            )

            editEmailInput.setText(viewModel.userEmailProperty)
            editEmailInput.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        viewModel.userEmailProperty = s?.toString().orEmpty()
                    }
                }
            )

            // Insets on the root go to ImeVisibilityListener, which wraps a BottomMarginSetter
            // built on this binding.
            ViewCompat.setOnApplyWindowInsetsListener(
                binding.root,
                ImeVisibilityListener(BottomMarginSetter(binding))
            )
        }
    }

    override fun initViews() {
        // The scroll container gets padding from the bottom insets, so its last fields are not
        // hidden behind them.
        binding.scrollContainer.applyBottomInsetPadding()
    }

    /**
     * Runs for each field on every validation update. Valid clears the error, and Error resolves
     * its message with the current context before showing it.
     */
    private fun showFieldError(layout: TextInputLayout, result: ValidationResult) {
        when (result) {
            ValidationResult.Valid -> layout.error = null
            is ValidationResult.Error -> {
                val errorMessage = result.message.resolve(requireContext())
                layout.error = errorMessage
            }
        }
    }
}
