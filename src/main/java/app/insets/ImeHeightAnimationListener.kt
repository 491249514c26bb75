package app.insets

import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Анимационный слушатель для плавной анимации клавиатуры (IME).
 *
 * Передаёт обратный вызов с текущей высотой клавиатуры во время анимации,
 * что позволяет плавно подстраивать смещение интерфейса.
 *
 * Используйте с [androidx.core.view.ViewCompat.setWindowInsetsAnimationCallback].
 *
 * @param callback Обратный вызов, вызываемый во время анимации клавиатуры с передачей текущей
 * видимой высоты клавиатуры (в пикселях).
 *
 * @see ImeVisibilityListener
 * @see androidx.core.view.WindowInsetsAnimationCompat
 */
class ImeHeightAnimationListener(
    val callback: (imeHeight: Int) -> Unit
) : WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_STOP) {

    /**
     * Runs on every animation frame and reports that frame's IME bottom inset, so the callback
     * fires many times per show or hide.
     */
    override fun onProgress(
        insets: WindowInsetsCompat,
        runningAnimations: List<WindowInsetsAnimationCompat>
    ): WindowInsetsCompat {

        // Получаем текущую высоту клавиатуры
        val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom

        // Передаём текущее значение в коллбэк
        callback.invoke(imeHeight)
        // Returned unchanged: this listener only reads the IME inset.
        return insets
    }
}
