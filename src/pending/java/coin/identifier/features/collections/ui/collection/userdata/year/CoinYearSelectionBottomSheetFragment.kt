/*
 * Shows a bottom sheet where the user picks a year on a wheel picker. The view binding is built
 * lazily from the inflated view. setupViews reads the year bounds and the preset year from the
 * fragment arguments, then configures the picker range and its adapter. It finally hands the
 * binding to a click listener on the submit button.
 */
package coin.identifier.features.collections.ui.collection.userdata.year

import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import coin.identifier.R
import coin.identifier.features.collections.ui.view.WheelPicker

import com.google.android.material.button.MaterialButton
import com.google.android.material.divider.MaterialDivider

import db.DialogFragmentCoinYearSelectionBinding

import java.util.Calendar

import base.BaseBottomSheetFragment
import binding.viewBinding
import listeners.FragmentClickListener
import picker.YearPickerAdapter
import androidx.viewbinding.ViewBindings

class CoinYearSelectionBottomSheetFragment : BaseBottomSheetFragment(R.layout.dialog_fragment_coin_year_selection) {

  /**
   * Checks the required child views in a fixed order, moving the tracked ID forward at each step,
   * so the exception names the first view that is missing.
   */
  private val binding by viewBinding { fragment ->
    val view = fragment.requireView()
    var id = R.id.divider
    if (ViewBindings.findChildViewById<MaterialDivider>(view, R.id.divider) != null) {
      id = R.id.submitBtn
      val submitBtn = ViewBindings.findChildViewById<MaterialButton>(view, R.id.submitBtn)
      if (submitBtn != null) {
        id = R.id.title
        if (ViewBindings.findChildViewById<TextView>(view, R.id.title) != null) {
          id = R.id.yearValuePicker
          val yearValuePicker = ViewBindings.findChildViewById<WheelPicker>(view, R.id.yearValuePicker)
          if (yearValuePicker != null) {
            return@viewBinding DialogFragmentCoinYearSelectionBinding(view as ConstraintLayout, submitBtn, yearValuePicker)
          }
        }
      }
    }
    val resourceName = view.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }

  override fun setupViews() {
    val binding = binding
    val args = requireArguments()
    // getInt returns 0 for an absent key, so 0 counts as "not given" for both the minimum year and
    // the preset year.
    val minYearArg = args.getInt("MinYearArg").takeIf { it != 0 }
    val minYear = minYearArg ?: 1700
    var maxYear = args.getInt("MaxYearArg")

    // With neither bound given, the range is 1700 to the current year. With MinYearArg 1900 and no
    // maximum, the range collapses to 1900, which becomes 1901 after the increment.
    if (minYear == 1700 && maxYear == 0) {
      maxYear = Calendar.getInstance().get(Calendar.YEAR)
    }

    if (maxYear == 0) {
      maxYear = minYear
    }

    // The picker range ends one year past the maximum
    maxYear += 1

    binding.yearValuePicker.minValue = minYear
    binding.yearValuePicker.maxValue = maxYear

    val hint = getString(R.string.add_coin_info_user_year_hint)
    WheelPicker.setAdapter(binding.yearValuePicker, YearPickerAdapter(minYear, maxYear, hint))

    val selectedYearArg = args.getInt("YearArg").takeIf { it != 0 }
    // Without a preset year, the picker starts on maxYear as it stands after the increment.
    binding.yearValuePicker.value = selectedYearArg ?: maxYear

    binding.submitBtn.setOnClickListener(FragmentClickListener(2, this, binding))
  }

  companion object
}
