// Stand-in for Forge's RegistryObject, not the real class: a holder whose value is made on first get.
package net.minecraftforge.registries;

import java.util.function.Supplier;

public final class RegistryObject<T> {
    private final Supplier<? extends T> factory;
    private T value;

    public RegistryObject(Supplier<? extends T> factory) {
        this.factory = factory;
    }

    public T get() {
        // Forge's throws before registration.
        if (value == null) {
            value = factory.get();
        }
        return value;
    }
}
