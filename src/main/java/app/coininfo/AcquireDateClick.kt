package app.coininfo

import android.view.View
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.flow.update

/**
 * The acquire date's card (the merged click class's last case): a date picker opens on the stored date (else
 * today), days after today can't be picked, and the picked day becomes the form's acquire date.
 */
class AcquireDateClick(private val fragment: CoinUserDataFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val viewModel = fragment.viewModel
        val calendar = viewModel.savedCoinUserData.value.acquireDate ?: Calendar.getInstance()
        // Only one acquire date picker at a time.
        if (fragment.childFragmentManager.findFragmentByTag("AcquireDatePicker") != null) return
        val datePicker = MaterialDatePicker.Builder.datePicker()
            .setTheme(2132017459)
            .setSelection(calendar.timeInMillis)
            .setCalendarConstraints(CalendarConstraints.Builder().setValidator(DateValidatorPointBackward.now()).build())
            .setTitleText(2131951655)
            .setPositiveButtonText(2131952251)
            .setNegativeButtonText(2131951715)
            .build()
        datePicker.addOnPositiveButtonClickListener { selection ->
            val selectedDay = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = selection }
            viewModel.savedCoinUserData.update { it.copy(acquireDate = selectedDay) }
        }
        datePicker.show(fragment.childFragmentManager, "AcquireDatePicker")
    }
}
