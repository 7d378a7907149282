// Stand-in for Minecraft's ItemStack, not the real class: an item and its tag; a null item is empty.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

public class ItemStack {
    private final Item item;
    private CompoundTag tag;

    public ItemStack(Item item) {
        this.item = item;
    }

    /** Is empty. */
    public boolean m_41619_() {
        return item == null;
    }

    /** Holds the given item. */
    public boolean m_150930_(Item other) {
        return !m_41619_() && item == other;
    }

    /** The tag, or null. */
    public CompoundTag m_41783_() {
        return tag;
    }

    /** The tag, created when absent. */
    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }
}
