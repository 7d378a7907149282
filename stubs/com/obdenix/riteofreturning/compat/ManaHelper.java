// Stand-in for the companion mod's ManaHelper, not the real class: keeps each player's mana in memory.
package com.obdenix.riteofreturning.compat;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.level.ServerPlayer;

public class ManaHelper {
    private static final Map<ServerPlayer, Float> MANA = new HashMap<>();

    public static void addMana(ServerPlayer player, float amount) {
        MANA.merge(player, amount, Float::sum);
    }

    public static float getMana(ServerPlayer player) {
        return MANA.getOrDefault(player, 0.0F);
    }
}
