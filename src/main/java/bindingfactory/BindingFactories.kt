package bindingfactory

/** How a fragment's binding is made; DEFAULT binds the fragment's view. */
enum class BindingFactories { DEFAULT }
