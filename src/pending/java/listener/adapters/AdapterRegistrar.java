/*
 * Registers one Adapter by adding it to the builder's adapters list.
 */
package listener.adapters;

import adapter.Adapter;
import extension.Extension;
import registry.AdapterRegistry;

public final class AdapterRegistrar implements AdapterRegistry.Registrar, Extension {
    @Override
    public final void register(AdapterRegistry.Builder builder) {
        builder.adapters.add(new Adapter());
    }
}
