// Stand-in for Minecraft's ServerPlayer, not the real class: a player on the server side.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends Player {
    public ServerPlayer(ItemStack mainHand, ItemStack useItem) {
        super(mainHand, useItem);
    }
}
