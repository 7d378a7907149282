// Stand-in for Minecraft's Item, not the real class: each instance is one kind of item.
package net.minecraft.world.item;

public class Item {
}
