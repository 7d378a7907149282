// Stand-in for Minecraft's Player, not the real class: holds its main-hand item and the item in use.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class Player extends LivingEntity {
    private final ItemStack mainHand;
    private final ItemStack useItem;

    /** useItem is the item being used, or an empty stack when none is. */
    public Player(ItemStack mainHand, ItemStack useItem) {
        this.mainHand = mainHand;
        this.useItem = useItem;
    }

    /** Is using an item. */
    public boolean m_6117_() {
        return !useItem.m_41619_();
    }

    /** The item in use. */
    public ItemStack m_21211_() {
        return useItem;
    }

    /** The main-hand item. */
    public ItemStack m_21205_() {
        return mainHand;
    }
}
