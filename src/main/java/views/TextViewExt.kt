package views

import android.widget.TextView

/** Shows [number] as plain decimal text, not as a string resource id. */
fun setNumberText(textView: TextView, number: Int) {
    textView.text = number.toString()
}
