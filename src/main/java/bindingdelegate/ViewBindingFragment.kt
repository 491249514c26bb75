package bindingdelegate

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import bindingfactory.BindingFactories
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import by.kirich1409.viewbindingdelegate.viewBinding

/** The fragment's binding made by [vbFactory] from its view, dropped with the view. */
@Suppress("UNUSED_PARAMETER")
fun <T : ViewBinding> Fragment.viewBindingFragment(vbFactory: (Fragment) -> T, factory: BindingFactories): ViewBindingProperty<Fragment, T> =
    viewBinding(vbFactory)
