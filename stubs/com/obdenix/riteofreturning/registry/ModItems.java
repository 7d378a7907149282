// Stand-in for the companion mod's item registry, not the real class: the items this mod looks up.
package com.obdenix.riteofreturning.registry;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final RegistryObject<Item> SOUL_FLAME_DAGGER = new RegistryObject<>(Item::new);
    public static final RegistryObject<Item> SOUL_FLAME_SHORT_SWORD = new RegistryObject<>(Item::new);
    public static final RegistryObject<Item> SOULFIRE_BROADSWORD = new RegistryObject<>(Item::new);
    public static final RegistryObject<Item> DEATHS_SHADOW = new RegistryObject<>(Item::new);
    public static final RegistryObject<Item> SOUL_BLADE = new RegistryObject<>(Item::new);
    public static final RegistryObject<Item> SOULBOUND_HELMET = new RegistryObject<>(Item::new);
    public static final RegistryObject<Item> SOULBOUND_CHESTPLATE = new RegistryObject<>(Item::new);
    public static final RegistryObject<Item> SOULBOUND_LEGGINGS = new RegistryObject<>(Item::new);
    public static final RegistryObject<Item> SOULBOUND_BOOTS = new RegistryObject<>(Item::new);
    public static final RegistryObject<Item> SOUL_SEEKER_NECKLACE = new RegistryObject<>(Item::new);
    public static final RegistryObject<Item> CROWN_OF_THE_SPIDER = new RegistryObject<>(Item::new);
    public static final RegistryObject<Item> TOTEM_OF_FLAMES = new RegistryObject<>(Item::new);
}
