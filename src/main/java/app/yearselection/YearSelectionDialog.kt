/*
 * Bottom-sheet dialog that lets the user pick a year on a wheel and sends the choice back as a
 * navigation result. The view binding is built by hand: it checks the required child views in a
 * fixed order and throws, naming the first one missing. setupBottomSheet expands the sheet and
 * installs the default back-key handling. setupViews reads the route arguments from the back
 * stack, works out the year range, configures the wheel and its adapter, and makes the confirm
 * button close the dialog and send the selected year, or 0 when the selected text is not a number.
 */
package app.yearselection

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.toRoute
import app.navigation2.BottomSheetDialogUtils
import routes.CoinYearSelectionDialogRoute
import base.BaseBottomSheetFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import app.ui.binding4.WheelPickerDialogBinding
import app.navigation2.sendResult
import androidx.viewbinding.ViewBindings as ViewLookup
import coin.identifier.features.collections.ui.R
import coin.identifier.features.collections.ui.view.WheelPicker
import com.google.android.material.button.MaterialButton
import com.google.android.material.divider.MaterialDivider
import java.util.Calendar

class YearSelectionDialog() : BaseBottomSheetFragment(R.layout.wheel_picker_dialog) {

  private val binding by viewBinding(bind@{ fragment: Fragment ->
    val view = fragment.requireView()
    // id always holds the view being checked, so a failed lookup reports that view's resource
    // name. The divider and title must exist but are not kept in the binding.
    var id = R.id.divider
    if (ViewLookup.findChildViewById<MaterialDivider>(view, id) != null) {
      id = R.id.confirm_button
      val confirmButton = ViewLookup.findChildViewById<MaterialButton>(view, id)
      if (confirmButton != null) {
        id = R.id.title
        if (ViewLookup.findChildViewById<TextView>(view, id) != null) {
          id = R.id.wheel_picker
          val wheelPicker = ViewLookup.findChildViewById<WheelPicker>(view, id)
          if (wheelPicker != null) {
            return@bind WheelPickerDialogBinding(view as ConstraintLayout, confirmButton, wheelPicker)
          }
        }
      }
    }
    // Reached only when one of the four lookups returned null.
    val resourceName = view.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: $resourceName")
  })

  override fun setupBottomSheet() {
    dialog?.run {
      BottomSheetDialogUtils.setDefaultBackKeyHandler(this)
      BottomSheetDialogUtils.expandBottomSheet(this)
    }
  }
  
  override fun setupViews() {
    val binding = this.binding
    val navController = findNavController()
    // The dialog must be on the back stack under CoinYearSelectionDialogRoute; getBackStackEntry
    // throws if no such entry exists.
    val args = navController.getBackStackEntry<CoinYearSelectionDialogRoute>()
      .toRoute<CoinYearSelectionDialogRoute>()
    // A zero year in the route means "not set"; the list starts at 1700 by default.
    val minYear = args.minYear.takeIf { it != 0 } ?: 1700
    // Examples: min 0 and max 0 give the range 1700 to the current year plus one; min 1900 and max
    // 0 give 1900..1901, which is one year plus the hint; min 0 and max 1950 give 1700..1951.
    var maxYear = args.maxYear
    if (minYear == 1700 && maxYear == 0) maxYear = Calendar.getInstance().get(Calendar.YEAR)
    // One extra entry past the last year shows the hint text.
    val lastValue = (if (maxYear == 0) minYear else maxYear) + 1
    
    binding.wheelPicker.apply {
      minValue = minYear
      maxValue = lastValue
      adapter = YearWheelAdapter(minYear, lastValue, getString(R.string.no_wheel_picker_hint))
      // With no year, or a year of 0, the wheel starts on lastValue, the hint entry.
      setCurrentItemIndexByValue(args.year?.takeIf { it != 0 } ?: lastValue)
    }
    // The year sent is parsed from the text of the current item.
    binding.confirmButton.setOnClickListener { navController.popBackStack(); sendResult(YearSelectionResult, binding.wheelPicker.currentItem.toIntOrNull() ?: 0) }
  }
  
}
