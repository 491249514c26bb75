package app.coininfo

import android.widget.TextView
import androidx.annotation.StringRes
import coin.identifier.R

/**
 * Устанавливает текст в [TextView], используя основной текст [text].
 * Если [text] равен `null`, используется строка по [fallbackResId].
 *
 * Цвет текста устанавливается как:
 * - [R.color.text] — если [text] имеет значение;
 * - [R.color.hint] — если null и используется запасная строка.
 *
 * @param view TextView, в который устанавливается значение.
 * @param text Основное значение (может быть null).
 * @param fallbackResId Ресурс строки, используемый при отсутствии значения.
 */
fun bindText(view: TextView, text: String?, @StringRes fallbackResId: Int) {
    // Only null triggers the fallback; an empty string is shown as is, in the normal text color.
    val hasValue = text != null

    view.text = text ?: view.context.getString(fallbackResId)

    // Uses the same null check, so the text and its color always match.
    val colorRes = if (hasValue) R.color.text else R.color.hint
    view.setTextColor(view.context.getColor(colorRes))
}
