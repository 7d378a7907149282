// Stand-in for Apotheosis's Adventure module, not the real class: only its gem item.
package dev.shadowsoffire.apotheosis.adventure;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.RegistryObject;

public class Adventure {
    public static class Items {
        public static final RegistryObject<Item> GEM = new RegistryObject<>(Item::new);
    }
}
