package app.insets

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Реализация [OnApplyWindowInsetsListener] для отслеживания состояния видимости клавиатуры (IME)
 * и передачи её высоты в указанный callback.
 *
 * Используется для реагирования на изменения в отображении клавиатуры,
 * например, для увеличения padding у корневого View или сдвига UI-элементов.
 *
 * Пример использования:
 * ```kotlin
 * ViewCompat.setOnApplyWindowInsetsListener(rootView, ImeVisibilityListener { visible, height ->
 *     // обработка изменений клавиатуры
 * })
 * ```
 *
 * @param callback Функция, принимающая:
 *  - [visible] = `true` если клавиатура видима;
 *  - [keyboardHeight] = высота клавиатуры в пикселях (или `0`, если не видима).
 *
 * @see WindowInsetsCompat
 * @see ImeHeightAnimationListener
 */
class ImeVisibilityListener(
    val callback: (visible: Boolean, keyboardHeight: Int) -> Unit
) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {

        val isKeyboardVisible = insets.isVisible(WindowInsetsCompat.Type.ime())

        // The height is read only while the IME is visible. When it is hidden, the callback always
        // gets 0, whatever the bottom inset says.
        if (isKeyboardVisible) {
            val keyboardHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            callback.invoke(true, keyboardHeight)
        } else {
            callback.invoke(false, 0)
        }
        // Returned unchanged; this listener only reports and consumes no insets.
        return insets
    }
}
