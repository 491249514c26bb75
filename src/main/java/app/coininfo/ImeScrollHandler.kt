package app.coininfo

import viewext.setMargins
import coin.identifier.features.collections.ui.databinding.FragmentCoinUserDataBinding

/**
 * Обработчик изменения высоты IME (клавиатуры), реализующий [Function2].
 *
 * Применяет необходимое смещение формы и при необходимости прокручивает ScrollView
 * к активному полю ввода, чтобы оно не перекрывалось клавиатурой.
 *
 * Аргументы:
 * 1. `isVisible` — видимость клавиатуры
 * 2. `keyboardHeight` — высота клавиатуры
 */
class ImeScrollHandler(
    val binding: FragmentCoinUserDataBinding,
    val fragment: CoinUserDataFragment
) : Function2<Boolean, Int, Unit> {

    override fun invoke(isVisible: Boolean, keyboardHeight: Int) {
        // The margin is the part of the keyboard taller than the content. A 800 keyboard over 600
        // content gives 200; a 500 keyboard gives 0.
        binding.scrollContainer.setMargins(
            bottom = (keyboardHeight - binding.bottomPanel.height).coerceAtLeast(0)
        )

        // Nothing scrolls on hide or when no view has focus.
        if (isVisible) {
            fragment.requireActivity().currentFocus?.let {
                binding.scrollContainer.scrollToDescendant(it)
            }
        }
    }
}
