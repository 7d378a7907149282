// Stand-in for Minecraft's DamageSource, not the real class: a type id and the entity that caused it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

public class DamageSource {
    private final String typeId;
    private final LivingEntity causer;

    public DamageSource(String typeId, LivingEntity causer) {
        this.typeId = typeId;
        this.causer = causer;
    }

    /** The entity that caused the damage, or null. */
    public LivingEntity m_7639_() {
        return causer;
    }

    @Override
    public String toString() {
        return "DamageSource (" + typeId + ")";
    }
}
