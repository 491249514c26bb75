/*
 * A white app bar that inflates its own layout, holding a back button, a title and a horizontal
 * container to which a main and a secondary action button are appended. The constructor reads XML
 * attributes for the back icon, the title, the title color, the elevation and an optional main
 * action. That main action is an icon when an icon resource is given and otherwise a text button.
 * Each action slot holds one view: adding a new main or secondary action removes the previous one
 * from the container before storing the new one in its field. The title color also tints the back
 * icon. The container's top padding starts at the root window's top inset, and later insets are
 * handed to an InsetsListener.
 */
package coin.identifier.core.ui.view

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.core.view.updatePadding
import app.ui.binding3.TitleBarBinding
import coin.identifier.core.R
import com.google.android.material.button.MaterialButton
import app.util.DensityConverter
import viewext.bindText
import viewext.getLayoutInflater
import viewext.getRootInsets
import insets.InsetsListener
import app.navigation3.UiText
import app.util.dpToPx
import androidx.viewbinding.ViewBindings as ViewFinder

/**
 * Calls the four-argument FrameLayout constructor with zero default style attribute and zero
 * default style resource.
 */
class TitleBarView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0, 0) {
    private val binding: TitleBarBinding
    /**
     * Null until a main action is added; addMainActionView removes the stored view from the
     * container before replacing it.
     */
    private var mainActionView: MaterialButton? = null
    /**
     * Null until addSecondaryActionIcon runs, which replaces it the same way.
     */
    private var secondaryActionView: MaterialButton? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.title_bar_view, this)
        // Every view of the inflated layout is required; a missing one fails with its resource name.
        val backButton = ViewFinder.findChildViewById(this, 2131296376) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(2131296376))
        ViewFinder.findChildViewById<View>(this, 2131296386)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(2131296386))
        val titleText = ViewFinder.findChildViewById(this, 2131297283) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(2131297283))
        val titleBarContainer = ViewFinder.findChildViewById(this, 2131297285) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(2131297285))
        binding = TitleBarBinding(this, backButton, titleText, titleBarContainer)
        // Set before attributes are read; setBackgroundColorAlpha later replaces this drawable
        // with a white color of chosen alpha.
        background = ColorDrawable(Color.WHITE)
        if (attrs != null) {
            val a = context.obtainStyledAttributes(
                attrs,
                R.styleable.TitleBarView, 0, 0
            )
            // The back icon changes only when the attribute is present; otherwise the layout's own
            // icon stays.
            if (a.hasValue(R.styleable.TitleBarView_bar_iconBack)) {
                binding.button.setIconResource(a.getResourceId(R.styleable.TitleBarView_bar_iconBack, -1))
            }
            // Runs even without a bar_title attribute, in which case getString yields null and the
            // title is left empty.
            setTitle(a.getString(R.styleable.TitleBarView_bar_title))
            if (a.hasValue(R.styleable.TitleBarView_bar_textColor)) {
                // Goes through setTitleTextColor so the back icon gets the same color as the
                // title.
                setTitleTextColor(a.getColor(R.styleable.TitleBarView_bar_textColor, 0))
            }
            // An icon takes precedence, and the text attribute is read only when mainAction_icon
            // is absent and getResourceId returns -1.
            val iconId = a.getResourceId(R.styleable.TitleBarView_mainAction_icon, -1)
            if (iconId != -1) {
                // The tint from iconTint or iconTintStateList tints the icon here and colors the
                // text in the branch below.
                val actionTintColor = readActionTintList(a)
                addMainActionIcon(iconId, actionTintColor, null)
            } else if (a.hasValue(R.styleable.TitleBarView_mainAction_text)) {
                val text = a.getString(R.styleable.TitleBarView_mainAction_text)
                val textColor = readActionTintList(a)
                // A missing or empty text adds no main action.
                if (!text.isNullOrEmpty()) {
                    // This is given as parent only for layout inflation and is not attached to it.
                    // addMainActionView adds the button with wrap-content params rather than the
                    // square action size.
                    val actionText = (this.getLayoutInflater()
                        .inflate(R.layout.action_text, this, false)
                        ?: throw NullPointerException("rootView")) as MaterialButton
                    actionText.text = text
                    textColor?.let {
                        actionText.setTextColor(it)
                    }
                    // No click listener is attached to the text action here.
                    addMainActionView(
                        actionText,
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ),
                        null
                    )
                }
            }
            // Falls back to the default_elevation dimension when the attribute is missing; without
            // attrs, elevation is not touched.
            elevation = a.getDimension(R.styleable.TitleBarView_elevation, context.resources.getDimension(R.dimen.default_elevation))
            // Recycled only after the last attribute read, since every read above uses this
            // TypedArray.
            a.recycle()
        }
        // Pushes the bar's content below the top inset of the root window.
        val rootInsets = binding.root.getRootInsets(typeMask = 519)
        // Only the container is padded, so the frame's white background still covers the inset
        // area above it.
        binding.container.updatePadding(top = rootInsets.top)
        val listener = InsetsListener(this)
        // Insets dispatched to this view after construction go to an InsetsListener built with
        // this view.
        ViewCompat.setOnApplyWindowInsetsListener(this, listener)
    }

    fun setTitle(title: String?) {
        binding.textView.text = title
    }

    fun setTitle(title: UiText) {
        binding.textView.bindText(title)
    }

    fun setTitle(@StringRes titleResId: Int) {
        binding.textView.setText(titleResId)
    }

    fun setTitleTextColor(color: Int) {
        binding.textView.setTextColor(color)
        // The back icon gets the same single color for every state.
        binding.button.iconTint = ColorStateList.valueOf(color)
    }

    val titleView: TextView
        get() = binding.textView

    fun getMainActionView(): View? = mainActionView

    fun getSecondaryActionView(): View? = secondaryActionView

    /**
     * Square params with both sides set to dimen_toolbar_action, used for icon actions.
     */
    private fun getDefaultActionLayoutParams(): LinearLayout.LayoutParams {
        val actionDimen = context.resources.getDimensionPixelSize(R.dimen.dimen_toolbar_action)
        return LinearLayout.LayoutParams(actionDimen, actionDimen)
    }

    fun addMainActionView(
        actionView: MaterialButton,
        layoutParams: LinearLayout.LayoutParams,
        clickListener: View.OnClickListener?
    ) {
        // Removing the old view first keeps at most one main action in the container.
        if (mainActionView != null) {
            binding.container.removeView(mainActionView)
        }
        // The end margin passes the value 4 through dpToPx and then
        // DensityConverter.convert.
        val margin = dpToPx(4)
        layoutParams.marginEnd = DensityConverter.convert(margin)
        // Each added action gets a freshly generated id.
        actionView.id = View.generateViewId()
        actionView.setOnClickListener(clickListener)
        // Appended after the container's current children, so its position relative to the
        // secondary action depends on the order of the add calls.
        binding.container.addView(actionView, layoutParams)
        mainActionView = actionView
    }

    fun addMainActionIcon(
        @DrawableRes iconId: Int,
        tintList: ColorStateList?,
        clickListener: View.OnClickListener?
    ) {
        val actionIcon = createActionButton(iconId, tintList)
        val layoutParams = getDefaultActionLayoutParams()
        addMainActionView(actionIcon, layoutParams, clickListener)
    }

    fun addSecondaryActionIcon(
        tintList: ColorStateList?,
        clickListener: View.OnClickListener?
    ) {
        // The secondary action always uses the settings gear icon; only the tint and the click
        // listener vary.
        val actionIcon = createActionButton(R.drawable.ic_settings_gear, tintList)
        val layoutParams = getDefaultActionLayoutParams()
        // Unlike the main action, this one gets no end margin.
        if (secondaryActionView != null) {
            binding.container.removeView(secondaryActionView)
        }
        actionIcon.id = View.generateViewId()
        actionIcon.setOnClickListener(clickListener)
        binding.container.addView(actionIcon, layoutParams)
        secondaryActionView = actionIcon
    }

    /**
     * A single-color iconTint wins over iconTintStateList when both are set. With neither, it
     * returns null. For example, an iconTint color resource yields a ColorStateList holding that
     * one color for every state.
     */
    fun readActionTintList(a: TypedArray): ColorStateList? {
        val iconTintColor = a.getResourceId(R.styleable.TitleBarView_iconTint, -1)
        val iconTintColorStateList =
            a.getResourceId(R.styleable.TitleBarView_iconTintStateList, -1)
        if (iconTintColor != -1) {
            return ColorStateList.valueOf(getContext().getColor(iconTintColor))
        } else if (iconTintColorStateList != -1) {
            return context.resources.getColorStateList(iconTintColorStateList, null)
        }
        return null
    }

    fun createActionButton(@DrawableRes iconId: Int, tintList: ColorStateList?): MaterialButton {
        // Inflated without being attached; callers add it to the container themselves.
        val actionButton = (this.getLayoutInflater()
            .inflate(R.layout.action_icon, this, false)
            ?: throw NullPointerException("rootView")) as MaterialButton
        actionButton.setIconResource(iconId)
        // The tint list is applied as passed, including null.
        actionButton.iconTint = tintList
        return actionButton
    }

    fun setBackgroundColorAlpha(newAlpha: Float) {
        // Color.argb with float channels in 0..1 keeps red, green and blue at full, so only the
        // alpha varies. For example, 0.5f gives half-transparent white and 0f gives fully
        // transparent.
        val backgroundColor = Color.argb(newAlpha, 1f, 1f, 1f)
        setBackgroundColor(backgroundColor)
    }

    fun setOnBackClickListener(onBackListener: View.OnClickListener) {
        // Only the back button receives this listener; the constructor attaches none to it.
        binding.button.setOnClickListener(onBackListener)
    }
}
