// Stand-in for Minecraft's LivingEntity, not the real class: the entity type above Player.
package net.minecraft.world.entity;

public class LivingEntity {
}
